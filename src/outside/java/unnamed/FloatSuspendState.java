/*
 * Suspension state for FloatAnimations.animate: resuming stores the result, sets the sign bit of
 * label and calls animate again with null and zero arguments plus this state.
 */
package unnamed;

public final class FloatSuspendState extends ContinuationImpl {
    public float progress;
    public ValueHolder owner;
    public Object result;
    public int label;

    public FloatSuspendState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return FloatAnimations.animate(null, null, 0.0f, null, null, this);
    }
}
