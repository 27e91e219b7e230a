/*
 * Acts as a channel-flow action for callbackFlow-style producers. After the base collectTo runs
 * the producer block, it requires the channel to be closed for send. If the channel is still open,
 * it throws an IllegalStateException telling the caller to end the block with awaitClose. create
 * rebuilds the same block with new context, capacity or overflow settings.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope

class CallbackFlowProducer<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : CoroutineChecksBase<T>(block, context, capacity, onBufferOverflow) {

    override suspend fun collectTo(scope: ProducerScope<T>) {
        super.collectTo(scope)
        if (scope.isClosedForSend) return
        throw IllegalStateException("""'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.
Otherwise, a callback/listener may leak in case of external cancellation.
See callbackFlow API documentation for the details.""")
    }

    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlowAction<T> {
        return CallbackFlowProducer(block, context, capacity, onBufferOverflow)
    }
}
