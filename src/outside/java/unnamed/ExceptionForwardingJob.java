/*
 * A coroutine job whose J override passes each cause, together with its g field, to kn0.s and
 * always returns true.
 */
package unnamed;

public class ExceptionForwardingJob extends AbstractCoroutine {
    public ExceptionForwardingJob(CoroutineContext coroutineContext, boolean active) {
        super(coroutineContext, active);
    }

    @Override
    public final boolean J(Throwable cause) {
        kn0.s(this.g, cause);
        return true;
    }
}
