package unnamed

class PollingCollector(
    private val source: StateFlowRef
) {

    // Yields each polled value until the source returns null.
    fun asSequence(): Sequence<Any> = sequence {
        while (true) {
            // Each element is polled only when the consumer asks for it; the first null ends the
            // sequence.
            val value = source.poll() ?: break
            yield(value)
        }
    }
}
