/*
 * Resume state for a suspending call: invokeSuspend saves the result, sets the sign bit of
 * labelState, then re-enters awaitNext with this continuation.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationImpl {
    public int labelState;
    public Object result;
    public SuspendScope owner;

    public SuspendContinuation(ContinuationRef continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return SuspendingCalls.awaitNext(null, this);
    }
}
