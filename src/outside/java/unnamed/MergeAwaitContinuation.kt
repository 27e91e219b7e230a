/*
 * Combines several flows so that each one's latest value sits in its own slot. Once every flow has
 * emitted at least once, each received batch calls transform with a copy of those slots. One
 * collector coroutine per flow sends (index, value) pairs into a channel sized to the flow count,
 * and the last collector to finish closes the channel, which ends the receive loop. UNSET marks
 * slots that have not emitted yet, and pending counts those slots down.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class MergeAwaitContinuation<R>(
    private val flows: Array<out Flow<Any?>>,
    private val arrayFactory: () -> Array<Any?>,
    private val transform: suspend FlowCollector<R>.(Array<Any?>) -> Unit,
    private val collector: FlowCollector<R>
) {
    suspend fun invoke(coroutineScope: CoroutineScope) {
        val size = flows.size
        // With no flows, the function returns without emitting anything.
        if (size == 0) return
        val values = arrayOfNulls<Any?>(size)
        values.fill(CollectionsUtil.UNSET)
        val channel = Channel<IndexedValue<Any?>>(size)
        val remaining = AtomicInteger(size)
        for (index in 0 until size) {
            coroutineScope.launch {
                try {
                    flows[index].collect { value ->
                        channel.send(IndexedValue(index, value))
                        // Yielding lets the other collectors and the receiver run between sends.
                        yield()
                    }
                } finally {
                    if (remaining.decrementAndGet() == 0) channel.close()
                }
            }
        }
        // Round counter per receive; an index seen twice in one round ends the batch
        val received = ByteArray(size)
        var pending = size
        var token: Byte = 0
        while (true) {
            token++
            var indexed = channel.receiveCatching().getOrNull() ?: break
            while (true) {
                val item = indexed
                val current = values[item.index]
                values[item.index] = item.value
                if (current === CollectionsUtil.UNSET) pending--
                if (received[item.index] == token) break
                received[item.index] = token
                // Takes items that are already buffered without suspending, so a burst of values
                // leads to one transform call.
                indexed = channel.tryReceive().getOrNull() ?: break
            }
            // Nothing is emitted until every slot has held a value. With three flows, pending
            // falls 3→2→1→0 on their first values.
            if (pending == 0) {
                val results = arrayFactory()
                // arrayFactory must return an array with at least size slots, or copyInto throws.
                values.copyInto(results)
                transform.invoke(collector, results)
            }
        }
    }
}
