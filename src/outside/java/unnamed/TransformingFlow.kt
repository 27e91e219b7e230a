/*
 * Wraps an upstream flow, and the constructor's argument order sets type. Type 0 runs transform
 * once on a SafeCollector and then passes upstream values to the downstream collector unchanged.
 * Type 1 feeds upstream values through a TransformCollector.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

class TransformingFlow private constructor(
    val type: Byte,
    val transform: suspend (Any?) -> Any?,
    val flow: Flow<Any?>,
) : Flow<Any?> {
    constructor(transform: suspend (Any?) -> Any?, flow: Flow<Any?>) : this(0, transform, flow)
    constructor(flow: Flow<Any?>, transform: suspend (Any?) -> Any?) : this(1, transform, flow)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (type.toInt() == 0) {
            // Runs the action on a safe collector before collecting the upstream flow
            val safeCollector = SafeCollector(collector, coroutineContext)
            try {
                transform(safeCollector)
            } finally {
                // Being in finally, this runs even when transform throws, and in that case the
                // upstream flow is never collected.
                safeCollector.releaseIntercepted()
            }
            // Upstream values go to the original collector, not to safeCollector.
            flow.collect(collector)
        } else {
            // Upstream values pass through a collector that shares one flag across emissions
            val barrier = oj1()
            val transformCollector = TransformCollector(
                barrier,
                collector,
                transform,
                2,
            )
            flow.collect(transformCollector)
        }
    }
}
