/*
 * Launches a collector over the shared state, waits for the upstream result, then launches a
 * ValueEmitCoroutine that turns the held value into a callback action; run returns without joining
 * either job.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class FlowCollectCoroutine(
    private val scope: CoroutineScope,
    private val state: MutableStateFlow<Value?>,
    private val callback: Handler?
) {
    suspend fun run(upstream: Upstream, timeout: Long) {
        scope.launch {
            runFlowCollect(state, timeout, callback, 2)
        }
        val accepted = upstream.awaitResult()
        scope.launch {
            ValueEmitCoroutine(
                sourceFlow = state,
                flag = accepted,
                callback = callback
            ).run()
        }
    }
}
