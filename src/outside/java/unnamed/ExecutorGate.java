/*
 * A CallGate whose accept ignores every call and whose constructor keeps neither argument.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorGate implements CallGate {

    public final Object lock = new Object();

    public ExecutorGate(Executor executor, ExecutorTracker tracker) {
    }

    @Override
    public final void accept(GateCall call) {
    }
}
