package unnamed

class ArrayIterationCoroutine(
    private val initialSource: Source,
    private val collector: Collector
) {
    suspend fun run(emitter: Emitter) {
        val storage = initialSource.storage
        val indices = storage.links
        var index = storage.head

        // Each link keeps the next index above bit 31; Int.MAX_VALUE ends the chain.
        while (index != Int.MAX_VALUE) {
            val next = (indices[index] shr 31 and 0x7FFFFFFF).toInt()
            // Set before emitting, so lastIndex already names the current element while emit
            // suspends or if it throws.
            collector.lastIndex = index
            emitter.emit(initialSource.storage.elements[index])
            index = next
        }
    }
}
