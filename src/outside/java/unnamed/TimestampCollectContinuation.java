/*
 * Holds the state of a suspended call in its fields and re-enters rh0.U when resumed.
 */
package unnamed;

public final class TimestampCollectContinuation extends ContinuationImpl {
    public y12 flowCollector;
    public u42 viewModel;
    public mk1 state;
    public long savedTimestamp;
    public Object result;
    public int label;

    public TimestampCollectContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, keeping its low bits, before passing itself back to rh0.U.
        this.label |= Integer.MIN_VALUE;
        return rh0.U(null, null, null, 0, this);
    }
}
