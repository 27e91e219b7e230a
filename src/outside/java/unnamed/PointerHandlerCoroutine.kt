/*
 * Runs a pointer handler as a coroutine tied to a PointerInputNode, serving as both the handler's
 * receiver scope and its completion continuation. Unit and density conversions forward to the
 * node. awaitEvent parks a single continuation and its requested pass in fields, and event
 * delivery resumes it from there. The timeout helpers fail that parked continuation with
 * EventTimeoutException from a job in the node's scope. When the handler body finishes, resumeWith
 * removes this coroutine from node.handlers under node.lock and then resumes completion.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.max
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class PointerHandlerCoroutine<R>(
    val node: PointerInputNode,
    val completion: CancellableContinuation<R>,
) : PointerAwaitScope, Continuation<R> {
    /**
     * Holds the single parked awaiter; a new awaitEvent call overwrites it.
     */
    var pendingAwaiter: CancellableContinuation<PointerSnapshot>? = null
    var awaitPass: EventPass = EventPass.Main

    override fun textUnitToPx(value: Long): Float = node.textUnitToPx(value)

    override fun dpRoundToPx(value: Float): Int = node.dpRoundToPx(value)

    override fun dpSizeToSize(value: Long): Long = node.dpSizeToSize(value)

    /**
     * Suspends without resuming itself; it returns only when code holding pendingAwaiter resumes
     * it with a snapshot or an error.
     */
    suspend fun awaitEvent(pass: EventPass): PointerSnapshot =
        suspendCancellableCoroutine { continuation ->
            awaitPass = pass
            pendingAwaiter = continuation
        }

    override fun density(): Float = node.density()

    override fun textUnitToDp(value: Long): Float = node.textUnitToDp(value)

    // Half of the amount by which the minimum touch target exceeds the node's bounds, per axis.
    fun touchPadding(): Long {
        val minimumSize = node.dpSizeToSize(node.requireLayoutNode().touchConfiguration.minimumTouchSize())
        val size = node.boundsSize
        // minimumSize holds float bits in each half while boundsSize holds ints; for a minimum
        // width of 48 and a bounds width of 40 the horizontal padding is 4, and bounds wider than
        // the minimum give 0.
        val horizontal = max(0.0f, Float.fromBits((minimumSize shr 32).toInt()) - (size shr 32).toInt()) / 2.0f
        val vertical = max(0.0f, Float.fromBits((minimumSize and 0xffffffffL).toInt()) - (size and 0xffffffffL).toInt()) / 2.0f
        return (horizontal.toRawBits().toLong() shl 32) or (vertical.toRawBits().toLong() and 0xffffffffL)
    }

    fun touchConfiguration(): TouchConfiguration = node.requireLayoutNode().touchConfiguration

    suspend fun <T> runWithTimeout(timeMillis: Long, block: suspend PointerAwaitScope.() -> T): T {
        if (timeMillis <= 0L) {
            // A non-positive time fails the parked awaiter at once; the timer job below is still
            // launched.
            pendingAwaiter?.resumeWith(Result.failure(EventTimeoutException(timeMillis)))
        }
        val timeoutJob = node.coroutineScope().launch {
            delay(timeMillis)
            // Whatever awaiter is parked when the delay ends is failed, so the exception surfaces
            // from inside block.
            pendingAwaiter?.resumeWith(Result.failure(EventTimeoutException(timeMillis)))
        }
        try {
            return block()
        } finally {
            // Runs on both normal return and exception, so no leftover timer can fail a later
            // awaiter.
            timeoutJob.cancel(TimeoutJobCancellation)
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun dpToSp(value: Float): Long = node.dpToSp(value)

    suspend fun <T> runWithTimeoutOrNull(timeMillis: Long, block: suspend PointerAwaitScope.() -> T): T? =
        try {
            runWithTimeout(timeMillis, block)
        } catch (e: EventTimeoutException) {
            null
        }

    override fun fontScale(): Float = node.fontScale()

    override fun intToDp(value: Int): Float = node.intToDp(value)

    /**
     * Divides by density; at density 2, 10 px is 5 dp, and dpToPx below multiplies back.
     */
    override fun pxToDp(value: Float): Float = value / node.density()

    override fun resumeWith(result: Result<R>) {
        // Removal happens under node.lock before completion resumes, so the node no longer lists
        // this handler when the caller continues.
        synchronized(node.lock) {
            node.handlers.remove(this)
        }
        completion.resumeWith(result)
    }

    override fun pxToSp(value: Float): Long = node.pxToSp(value)

    override fun sizeToDpSize(value: Long): Long = node.sizeToDpSize(value)

    override fun dpToPx(value: Float): Float = node.density() * value
}
