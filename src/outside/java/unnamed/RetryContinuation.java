/*
 * Holds the state of a suspended FlowHelpers.awaitTimestamp call; label, result, target and source
 * persist across suspension.
 */
package unnamed;

public final class RetryContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public RetryTarget target;
    public TimestampSource source;

    public RetryContinuation(TaskContinuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells the resumed call that it is re-entering, not
        // starting fresh.
        this.label |= Integer.MIN_VALUE;
        return FlowHelpers.awaitTimestamp(null, 0L, this);
    }
}
