/*
 * Emits the value to the owner's handler by state: 0 or 1 as SuccessAction, 2 unwrapped, others as
 * FailureAction; skipped without a handler.
 */
package unnamed

class ResumeContinuation(
    private val state: Byte,
    private val owner: Owner,
    private val value: Value
) {
    suspend fun run() {
        val handler = owner.handler ?: return
        when (state.toInt()) {
            0, 1 -> handler.emit(SuccessAction(value))
            2 -> handler.emit(value)
            else -> handler.emit(FailureAction(value))
        }
    }
}
