/*
 * Suspension state for SuspendHelpers.process: resuming stores the result, sets the sign bit of
 * label and calls process again with null arguments and this state.
 */
package unnamed;

public final class ObjectSuspendState extends ContinuationImpl {
    public ResultHolder holder;
    public Object result;
    public int label;

    public ObjectSuspendState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return SuspendHelpers.process(null, null, this);
    }
}
