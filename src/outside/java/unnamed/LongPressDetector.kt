/*
 * Supplies two handler blocks for a PointerHandlerCoroutine: one waits a limited time for a drag
 * and otherwise classifies the gesture's end as up or cancel, and the other skips down changes
 * that come too soon after a given one.
 */
package unnamed

/** Waits up to [timeMillis] for a drag; otherwise reports whether the pointer went up or was cancelled. */
internal fun dragOrRelease(
    timeMillis: Long,
    offset: OffsetHolder,
): suspend PointerHandlerCoroutine<*>.() -> GestureOutcome = {
    val change = awaitChangeWithin(timeMillis, DragCallback(offset, 23))
    // The mask/compare checks that the packed offset is not the unspecified (NaN, NaN) marker.
    if (change != null && (offset.packed and 0x7fffffff7fffffffL) != 9205357640488583168L) {
        GestureOutcome.Drag
    } else {
        // first() throws if the current event has no changes.
        val first = node.currentEvent.changes.first()
        if (first.changedToUp()) {
            // The up change is consumed before Up is reported.
            first.consume()
            GestureOutcome.Up
        } else {
            GestureOutcome.Cancel
        }
    }
}

/** Awaits the next down change that happens at least 40 ms after [initial]. */
internal fun nextDownAfter(initial: PointerChange): suspend PointerHandlerCoroutine<*>.() -> PointerChange = {
    // Requires an attached layout node.
    touchConfiguration()
    val minUptime = initial.uptime + 40L
    var change: PointerChange
    do {
        // With an initial uptime of 1000, a down at 1020 is skipped and one at 1040 is returned.
        change = awaitDown()
    } while (change.uptime < minUptime)
    change
}
