/*
 * Emits the flow's current value to the callback, as FailureAction when flag is true and as
 * SuccessAction otherwise, then clears the flow; a null value emits nothing.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

class ValueEmitCoroutine(
    private val sourceFlow: MutableStateFlow<Value?>,
    private val flag: Boolean,
    private val callback: Handler?
) {
    suspend fun run() {
        val value = sourceFlow.value ?: return
        val action: Action = if (flag) FailureAction(value) else SuccessAction(value)
        callback?.emit(action)
        sourceFlow.value = null
    }
}
