/*
 * Lists the ids of an IdSet in a fixed order: the optional ids below the bound, then the bits of
 * lowerSet, then those of upperSet, with each word read from bit 0 up.
 */
package unnamed

// Yields the ids below the bound first, then the set bits of the two 64-bit words above it.
internal fun IdSet.idSequence(): Sequence<Long> = sequence {
    val below = belowBound
    if (below != null) {
        for (id in below) {
            yield(id)
        }
    }
    if (lowerSet != 0L) {
        for (index in 0 until 64) {
            if (lowerSet and (1L shl index) != 0L) {
                yield(lowerBound + index)
            }
        }
    }
    if (upperSet != 0L) {
        for (index in 0 until 64) {
            if (upperSet and (1L shl index) != 0L) {
                // Bits of upperSet count from lowerBound + 64; with lowerBound 100, bit 3 of
                // upperSet yields 167.
                yield(lowerBound + index + 64L)
            }
        }
    }
}
