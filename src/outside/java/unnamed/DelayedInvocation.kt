/*
 * Runs action once with payload and the holder's current delay wrapped in ShapeSizeValue.
 */
package unnamed

internal class DelayedInvocation(
    private val action: suspend (SortOrder, ShapeSizeValue) -> Unit,
    private val payload: SortOrder,
    private val delayHolder: DelayHolder,
    private val mode: Byte,
) {
    private var started = false

    suspend fun invoke() {
        if (started) return

        val delayMillis = delayHolder.delayMillis
        val delayValue = ShapeSizeValue(delayMillis)
        // The flag is set before action runs, so an action that throws is not run again.
        started = true
        action(payload, delayValue)
    }
}
