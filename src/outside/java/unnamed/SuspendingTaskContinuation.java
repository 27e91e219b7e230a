/*
 * Holds the state of one suspended SuspendingTask.execute call. Each resume stores the result and
 * sets the top bit of labelFlags, then calls execute again with this same continuation.
 */
package unnamed;

/**
 * Continuation that resumes {@link SuspendingTask#execute} with itself.
 */
public final class SuspendingTaskContinuation extends ContinuationBase {
    public Object savedState;
    public Object result;
    public int labelFlags;
    public final SuspendingTask host;

    public SuspendingTaskContinuation(final SuspendingTask host, final ContinuationBase completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.labelFlags |= Integer.MIN_VALUE;
        return this.host.execute(this);
    }
}
