/*
 * Flow collector that keeps a Scope alongside the base collector's flow, frame, slot and options.
 * copy keeps scope and flow while replacing the others, and collect runs a CollectBlock.
 */
package unnamed;

public final class SuspendingCollector extends AbstractCollector {
    public final Scope scope;

    public SuspendingCollector(Scope scope, DataFlow flow, Frame frame, int i, Options options) {
        super(flow, frame, i, options);
        this.scope = scope;
    }

    @Override
    public Collector copy(Frame frameToCollect, int slot, Options options) {
        return new SuspendingCollector(this.scope, this.flow, frameToCollect, slot, options);
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object obj = Objects2.run(new CollectBlock(this, flowCollector, null), continuation);
        // The suspended marker is passed through so the caller suspends; any other completion
        // result becomes Unit.
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
    }
}
