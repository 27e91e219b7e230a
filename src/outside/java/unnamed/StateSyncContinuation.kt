/*
 * Runs two single-suspension bodies chosen by kind, with started marking that the one suspending
 * call has been made. invoke takes only the caller's continuation, builds a fresh copy through
 * create and runs invokeSuspend on it. Kind 0 sets the Owner's target value to input and runs the
 * block through EffectRunner.runWith. Then, if confirmChange accepts input, it drags to input's
 * anchor position and sets the current and settled values to input. Kind 1 hands the StateFlowRef
 * and action to CoroutineLauncher.run and returns whatever that call returns, COROUTINE_SUSPENDED
 * included.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Two resumable bodies share this class; kind selects which one runs.
class StateSyncContinuation(
    val host: Any?,
    val input: Any?,
    val block: BlockFunction,
    completion: Continuation<Any?>?,
    val kind: Byte
) : i02(1, completion), Function1<Any?, Any?> {
    /**
     * Set just before the suspending call; on resume it routes to the branch that only checks
     * result.
     */
    var started: Boolean = false

    /**
     * Recasts host, input and block to each kind's types; the copy starts with started false.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0.toByte() -> StateSyncContinuation(
                host as Owner?, input, block as ComposeEffectLambda, completion as Continuation<Any?>, 0
            )
            else -> StateSyncContinuation(
                host as CoroutineLauncher?, input as StateFlowRef?, block as ef0, completion as Continuation<Any?>, 1
            )
        } as Continuation<Unit>
    }

    override fun invoke(p1: Any?): Any? {
        return (create(p1 as Continuation<*>) as StateSyncContinuation).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0.toByte() -> {
                val owner = host as Owner
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.rethrowFailure(result)
                } else {
                    ResultChecks.rethrowFailure(result)
                    (owner.targetValue as SnapshotCell).setValue(input)
                    // The target is already set to input; the owner block and a block scoped to
                    // owner are then run together by EffectRunner.runWith.
                    val ownerBlock = OwnerBlock(owner, 2)
                    val scopedBlock = ScopedBlock(block as ComposeEffectLambda, owner, null, 4)
                    started = true
                    if (EffectRunner.runWith(ownerBlock, scopedBlock, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Checked after the block completes, whether directly or on resume; if
                // confirmChange rejects input, current and settled values stay as they were while
                // the target already holds input.
                if (owner.confirmChange.invoke(input) as Boolean) {
                    val position = owner.anchors().positionOf(input)
                    // Moves to the anchor position of input, passing the owner's current velocity.
                    owner.dragScope.dragTo(position, owner.velocityState.floatValue())
                    (owner.currentValue as SnapshotCell).setValue(input)
                    (owner.settledValue as SnapshotCell).setValue(input)
                }
                return Unit
            }
            else -> {
                var outcome = result
                if (started) {
                    if (started) {
                        ResultChecks.rethrowFailure(result)
                    } else {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.rethrowFailure(result)
                    val launcher = host as CoroutineLauncher
                    val flowRef = input as StateFlowRef
                    val action = block as ef0
                    started = true
                    // Returned as is: if run suspends, COROUTINE_SUSPENDED goes straight to the
                    // caller, and the later resume returns its result through the started branch.
                    outcome = launcher.run(flowRef, action, this)
                }
                return outcome
            }
        }
    }
}
