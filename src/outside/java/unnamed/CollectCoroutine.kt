/*
 * Extension on o02 that forwards its receiver and every argument to u12.h.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun o02.collect(
    scope: CoroutineScope,
    target: ch1,
    handler: ff0,
    callback: (Any?) -> Unit,
) {
    u12.h(this, scope, target, handler, callback)
}
