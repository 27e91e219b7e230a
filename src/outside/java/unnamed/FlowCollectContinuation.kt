/*
 * Runs one of three suspendable event-emitting bodies, chosen by kind, as a resumable state
 * machine. invoke builds a fresh copy through create and starts it with invokeSuspend, and each
 * later resume re-enters invokeSuspend, which dispatches on state. Kind 0 runs a BatchJob, then
 * emits a Trigger and a TriggerRelease wrapping it to an EventSink. Kind 1 calls a CallbackHost's
 * optional onEvent with a TimedEvent, then sends a fixed ChannelEvent on an EventChannel. Kind 2
 * replaces the Trigger kept in a MutableCell, emitting a TriggerCancel for the old one and the new
 * Trigger when a sink exists. holder carries the one value a body needs across a suspension, and
 * state is set before each suspending call so the resume lands in the right branch.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Three resumable bodies share this class; kind selects which one runs.
class FlowCollectContinuation : i02, ef0 {
    /**
     * Resume point read by invokeSuspend: kind 0 uses 0 to 3, kinds 1 and 2 use 0 to 2; any value
     * outside a kind's range ends in illegalState and returns null.
     */
    var state: Byte = 0
    /**
     * Fixed at construction; create copies 0 and 1 as they are and turns every other value into 2,
     * the MutableCell body.
     */
    val kind: Byte
    /**
     * Kind 0: a BatchJob; kind 1: an EventChannel; kind 2: a MutableCell whose value holds the
     * current Trigger or null.
     */
    val source: Any?
    val timeout: Long
    /**
     * Kinds 0 and 2: an EventSink, nullable for kind 2, where null skips every emission; kind 1:
     * the ChannelEvent to send.
     */
    val collector: Any?
    var holder: Any? = null

    /**
     * Builds a kind-1 instance. It is the only constructor that fills holder up front, because
     * state 0 reads onEvent from the CallbackHost kept there.
     */
    constructor(
        holder: CallbackHost,
        timeout: Long,
        source: EventChannel,
        collector: ChannelEvent,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        this.kind = 1
        this.holder = holder
        this.timeout = timeout
        this.source = source
        this.collector = collector
    }

    /**
     * Builds a kind-0 or kind-2 instance from an explicit kind; holder stays null until the body
     * saves something in it.
     */
    constructor(
        source: Any?,
        timeout: Long,
        collector: EventSink?,
        completion: Continuation<Any?>?,
        kind: Byte
    ) : super(2, completion) {
        this.kind = kind
        this.source = source
        this.timeout = timeout
        this.collector = collector
    }

    /**
     * Copies the captured arguments into a new instance at state 0 and ignores value. Each branch
     * casts to the types its body later reads, so an argument of the wrong type fails here rather
     * than part way through a run.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0.toByte() -> FlowCollectContinuation(
                source as BatchJob?, timeout, collector as EventSink?, completion as Continuation<Any?>, 0
            )
            1.toByte() -> FlowCollectContinuation(
                holder as CallbackHost, timeout, source as EventChannel, collector as ChannelEvent,
                completion as Continuation<Any?>
            )
            else -> FlowCollectContinuation(
                source as MutableCell?, timeout, collector as EventSink?, completion as Continuation<Any?>, 2
            )
        } as Continuation<Unit>
    }

    /**
     * p2 is the caller's continuation; running a fresh copy means every invocation starts at state
     * 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as FlowCollectContinuation).invokeSuspend(Unit)
    }

    /**
     * Returns COROUTINE_SUSPENDED when a callee suspended, Unit on completion, or null after
     * reporting an illegal state. Each branch passes result to ResultChecks.rethrowFailure before
     * doing anything else.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            // Example: if job.run and the trigger emit both suspend, the body is entered with
            // state 0, then 1, then 2, and once more with state 3 if the release emit also
            // suspends.
            0.toByte() -> {
                val sink = collector as EventSink
                val release: TriggerRelease
                // State 2 means the Trigger has been emitted, so the TriggerRelease saved in
                // holder is recovered and the release is still emitted after the resume.
                if (state.toInt() == 2) {
                    release = holder as TriggerRelease
                    ResultChecks.rethrowFailure(result)
                } else {
                    when (state.toInt()) {
                        0 -> {
                            ResultChecks.rethrowFailure(result)
                            val job = source as BatchJob
                            // Set before run, so a suspended job resumes into state 1, which falls
                            // through to creating the Trigger.
                            state = 1
                            if (job.run(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        1 -> ResultChecks.rethrowFailure(result)
                        // State 3 follows the release emission; nothing remains to do.
                        3 -> {
                            ResultChecks.rethrowFailure(result)
                            return Unit
                        }
                        else -> {
                            CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                    }
                    // A new Trigger built from timeout and its release wrapper are made together;
                    // holder keeps the release across the trigger emission.
                    val trigger = Trigger(timeout)
                    release = TriggerRelease(trigger)
                    holder = release
                    state = 2
                    if (sink.emit(trigger, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // holder is cleared because nothing after the last emit needs the release; state 3
                // makes a resume finish with Unit.
                holder = null
                state = 3
                if (sink.emit(release, this) !== COROUTINE_SUSPENDED) {
                    return Unit
                }
                return COROUTINE_SUSPENDED
            }
            // When onEvent is null, state 0 goes straight to the send, so the ChannelEvent is sent
            // whether or not a callback exists.
            1.toByte() -> {
                when (state.toInt()) {
                    0 -> {
                        ResultChecks.rethrowFailure(result)
                        val callback = (holder as CallbackHost).onEvent
                        if (callback != null) {
                            // state 1 is set before the call so a suspended callback resumes into
                            // the send step.
                            val event = TimedEvent(timeout)
                            state = 1
                            if (callback.invoke(event, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                    1 -> ResultChecks.rethrowFailure(result)
                    2 -> {
                        ResultChecks.rethrowFailure(result)
                        return Unit
                    }
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val channel = source as EventChannel
                val event = collector as ChannelEvent
                // state 2 makes a resume after a suspended send return Unit.
                state = 2
                if (channel.send(event, this) !== COROUTINE_SUSPENDED) {
                    return Unit
                }
                return COROUTINE_SUSPENDED
            }
            else -> {
                // With a null sink nothing is emitted: the old Trigger is simply dropped and the
                // new one stored directly.
                val sink = collector as EventSink?
                val cell = source as MutableCell
                when (state.toInt()) {
                    0 -> {
                        ResultChecks.rethrowFailure(result)
                        // A non-null value is the Trigger stored by an earlier run; it is
                        // cancelled before being replaced.
                        val previous = cell.value as Trigger?
                        if (previous != null) {
                            val cancel = TriggerCancel(previous)
                            if (sink != null) {
                                // holder saves the cell so state 1 can clear it after a suspended
                                // cancel emission.
                                holder = cell
                                state = 1
                                if (sink.emit(cancel, this) === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                            }
                            cell.value = null
                        }
                    }
                    1 -> {
                        val savedCell = holder as MutableCell
                        ResultChecks.rethrowFailure(result)
                        savedCell.value = null
                    }
                    2 -> {
                        // State 2 resumes after the new Trigger was emitted; holder supplies that
                        // Trigger to store in the cell.
                        val trigger = holder as Trigger
                        ResultChecks.rethrowFailure(result)
                        cell.value = trigger
                        return Unit
                    }
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Example: with a sink and an old trigger T0 in the cell, the order is emit
                // TriggerCancel(T0), set the cell to null, emit the new trigger T1, then store T1,
                // so the cell is null while T1 is being emitted.
                val trigger = Trigger(timeout)
                if (sink != null) {
                    holder = trigger
                    state = 2
                    if (sink.emit(trigger, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                cell.value = trigger
                return Unit
            }
        }
    }
}
