/*
 * A minimal CoroutineScope around a fixed CoroutineContext, which it returns unchanged and
 * includes in toString.
 */
package unnamed;

public final class ContextScope implements CoroutineScope {

    /**
     * Set once in the constructor and never replaced.
     */
    public final CoroutineContext coroutineContext;

    public ContextScope(CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + this.coroutineContext + ")";
    }
}
