/*
 * Holds one of four pointer-input routines, chosen by kind, and runs it on an
 * AwaitPointerEventScope after casting first and second to that routine's argument types. Kind 0
 * repeats a gesture block, kind 1 reports a press and its release to a Dispatcher, and kind 2 may
 * run a BatchJob after a press. Any other kind records how a press ended in an ObjectRef holder.
 * The secondary constructor builds kind 1 from a Dispatcher alone.
 */
package unnamed

import androidx.compose.foundation.gestures.awaitAllPointersUp
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.isActive

class PipelineContinuation(
    private val first: Any?,
    private val second: Any?,
    private val kind: Byte
) {
    constructor(dispatcher: Dispatcher) : this(null, dispatcher, 1)

    @Suppress("UNCHECKED_CAST")
    suspend fun AwaitPointerEventScope.invoke() {
        when (kind) {
            // The casts are unchecked, so if first and second don't match kind, a
            // ClassCastException is thrown here.
            0.toByte() -> runRetry(first as CoroutineContext, second as suspend AwaitPointerEventScope.() -> Unit)
            1.toByte() -> runCheck(second as Dispatcher)
            2.toByte() -> runFinal(first as ModelTask, second as BatchJob)
            else -> runMerge(first as PointerEventPass, second as Ref.ObjectRef<Any?>)
        }
    }

    // Runs the gesture block while the context is active; after each gesture,
    // finished or cancelled, waits until all pointers are up again.
    private suspend fun AwaitPointerEventScope.runRetry(
        context: CoroutineContext,
        action: suspend AwaitPointerEventScope.() -> Unit
    ) {
        while (context.isActive) {
            try {
                action()
                awaitAllPointersUp(PointerEventPass.Final)
            } catch (e: CancellationException) {
                // While the context is still active, a cancellation counts as an aborted gesture
                // and the loop continues. The exception is rethrown only once the context is no
                // longer active.
                if (!context.isActive) throw e
                awaitAllPointersUp(PointerEventPass.Final)
            }
        }
    }

    // Reports the press, then waits until the pressed pointer is released.
    private suspend fun AwaitPointerEventScope.runCheck(dispatcher: Dispatcher) {
        // Because requireUnconsumed is false, a press that another handler already consumed still
        // counts.
        val down = awaitFirstDown(requireUnconsumed = false)
        dispatcher.onPressed()
        do {
            val event = awaitPointerEvent(PointerEventPass.Main)
        } while (event.changes.any { it.id == down.id && it.pressed })
        dispatcher.onReleased()
    }

    private suspend fun AwaitPointerEventScope.runFinal(task: ModelTask, batch: BatchJob) {
        val down = awaitFirstDown(pass = PointerEventPass.Main)
        // Watches the down on the Initial pass. The batch runs only if this returns false and
        // task.current() is null.
        val result = awaitPointerConsumed(down, PointerEventPass.Initial)
        if (!result && task.current() == null) {
            batch.run()
        }
    }

    // Stores the outcome of the press in the given holder.
    private suspend fun AwaitPointerEventScope.runMerge(pass: PointerEventPass, outcome: Ref.ObjectRef<Any?>) {
        while (true) {
            val event = awaitPointerEvent(pass)
            // Checked first, so an event that lifts every pointer counts as a release even if
            // later checks would also match it. The first change is the one stored.
            if (event.changes.all { it.changedToUp() }) {
                outcome.element = PressReleased(event.changes[0])
                return
            }
            // Checked before consumption and bounds, so a matching event yields PressAccepted even
            // when one of its changes is consumed.
            if (event.classification == 2) {
                outcome.element = PressAccepted
                return
            }
            // The bounds include extendedTouchPadding, so a pointer slightly outside size keeps
            // the press alive.
            if (event.changes.any { it.isConsumed || it.isOutOfBounds(size, extendedTouchPadding) }) {
                outcome.element = PressCanceled
                return
            }
            // Waits for the Final pass to see whether any handler that ran after this one consumed
            // a change.
            val consumeCheck = awaitPointerEvent(PointerEventPass.Final)
            if (consumeCheck.changes.any { it.isConsumed }) {
                outcome.element = PressCanceled
                return
            }
        }
    }
}
