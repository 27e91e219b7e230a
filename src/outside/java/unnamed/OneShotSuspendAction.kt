/*
 * Wraps the target's awaitCompletion call as a suspend block with a CoroutineScope receiver.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal fun Target.completionBlock(): suspend CoroutineScope.() -> Unit = {
    awaitCompletion()
}
