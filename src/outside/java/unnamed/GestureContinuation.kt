/*
 * Drives two pointer-gesture suspend bodies, chosen by kind, as resumable state machines, with
 * started marking whether the suspension point has been passed. invoke makes a fresh copy through
 * create, which stores the invoke argument in payload, and runs invokeSuspend on it. Kind 0 calls
 * PointerTimeouts.runWithTimeout with threshold as its limit and classifies the outcome as Drag,
 * Up or Cancel with the help of the ThrottleTimer. Kind 1 waits for pointer changes until one has
 * an uptime at least 40 past the starting PointerChange's uptime, then returns that change.
 * payload and threshold are written before each suspension so a resume can rebuild its locals from
 * them.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Two resumable bodies share this class; kind selects which one runs.
class GestureContinuation : tk1, ef0 {
    /**
     * False until the first suspending call is made; when true, invokeSuspend treats result as
     * that call's value.
     */
    var started: Boolean = false
    /**
     * Holds the invoke argument, which both bodies cast to PointerScope, and is written back
     * before each suspension.
     */
    var payload: Any? = null
    val kind: Byte
    /**
     * Kind 0: the limit passed to runWithTimeout; kind 1: the uptime a change must reach, which
     * starts at 0 and is stored before each wait.
     */
    var threshold: Long = 0L
    /**
     * A ThrottleTimer for kind 0, the starting PointerChange for kind 1.
     */
    val scope: Any?

    constructor(threshold: Long, scope: ThrottleTimer, completion: Continuation<Any?>?) : super(completion) {
        this.kind = 0
        this.threshold = threshold
        this.scope = scope
    }

    constructor(scope: PointerChange, completion: Continuation<Any?>?) : super(completion) {
        this.kind = 1
        this.scope = scope
    }

    /**
     * value becomes payload of the copy. Only kind 0 passes threshold on, because kind 1 computes
     * its limit from the start change.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (kind) {
            0.toByte() -> {
                val created = GestureContinuation(threshold, scope as ThrottleTimer, completion as Continuation<Any?>)
                created.payload = value
                return created as Continuation<Unit>
            }
            else -> {
                val created = GestureContinuation(scope as PointerChange, completion as Continuation<Any?>)
                created.payload = value
                return created as Continuation<Unit>
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as GestureContinuation).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0.toByte() -> {
                val timer = scope as ThrottleTimer
                val pointerScope: PointerScope
                var outcome = result
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    pointerScope = payload as PointerScope
                    ResultChecks.rethrowFailure(result)
                } else {
                    ResultChecks.rethrowFailure(result)
                    pointerScope = payload as PointerScope
                    val limit = threshold
                    val block = PointerBlock(timer, 24)
                    payload = pointerScope
                    started = true
                    // If this returns without suspending, outcome is used directly below;
                    // otherwise the resume delivers it as result.
                    outcome = PointerTimeouts.runWithTimeout(pointerScope, limit, block, this)
                    if (outcome === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // A non-null change yields Drag only when the masked timeout differs from the
                // pattern; otherwise the first change of the current event decides between Up and
                // Cancel.
                val pending = outcome as PointerChange?
                // The masked timer value is compared against a fixed sentinel bit pattern.
                return if (pending != null && (timer.timeout and 0x7fffffff7fffffffL) != 9205357640488583168L) {
                    GestureKind.Drag
                } else {
                    // Only the first change of the pointer node's current event is inspected.
                    val current = ListHelpers.first(pointerScope.node.currentEvent.changes) as PointerChange
                    if (PointerChanges.isActive(current)) {
                        // An active change is stopped before Up is reported; an inactive one gives
                        // Cancel without being touched.
                        current.stop()
                        GestureKind.Up
                    } else {
                        GestureKind.Cancel
                    }
                }
            }
            else -> {
                val limit: Long
                val pointerScope: PointerScope
                var change: PointerChange
                if (started) {
                    if (!started) {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    limit = threshold
                    pointerScope = payload as PointerScope
                    ResultChecks.rethrowFailure(result)
                    change = result as PointerChange
                    // A resumed change that already reaches the limit is returned without another
                    // wait.
                    if (change.uptime >= limit) {
                        return change
                    }
                } else {
                    ResultChecks.rethrowFailure(result)
                    pointerScope = payload as PointerScope
                    val firstUptime = (scope as PointerChange).uptime
                    pointerScope.configuration()
                    // Example: a start change at uptime 1000 gives limit 1040, so changes at 1010
                    // and 1039 are skipped and one at 1040 is returned.
                    limit = 40L + firstUptime
                }
                // Keep waiting until a change arrives no earlier than the limit.
                do {
                    // payload, threshold and started are set before every wait, so a resume after
                    // suspension restores the same scope and limit.
                    payload = pointerScope
                    threshold = limit
                    started = true
                    val next = PointerWaits.awaitDown(pointerScope, this, 3)
                    if (next === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    change = next as PointerChange
                } while (change.uptime < limit)
                return change
            }
        }
    }
}
