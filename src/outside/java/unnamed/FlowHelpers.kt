/*
 * Holds shared top-level instances, a factory that builds a BufferedFlow from its settings, and a
 * helper that consumes an offset at default priority and converts the result.
 */
package unnamed

val bufferedChannel = BufferedChannel()

val directPool = DirectPool(1)

val bufferedClock = BufferedClock()

fun createBuffered(
    feed: Feed,
    startup: Startup,
    backpressure: Boolean,
    diagnostics: Boolean,
    noticeable: Noticeable,
): BufferedSource = BufferedFlow(feed, startup, backpressure, diagnostics, noticeable)

suspend fun semanticsScrollBy(source: OffsetSource, offset: Long): PackedOffset {
    var consumed = 0f
    source.execute(RunPriority.Default) {
        consumed = source.consume(offset)
    }
    // consumed is read after execute returns, so toOffset gets 0 unless the block has run by then.
    return source.toOffset(consumed)
}
