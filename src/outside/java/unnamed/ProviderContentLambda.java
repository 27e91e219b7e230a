/*
 * Builds a modifier that remembers one InteractionTracker per call site and returns an indication
 * built on EmptyChain, followed by a ClickElement carrying the enabled flag, the holder and the
 * callback.
 */
package unnamed;

public final class ProviderContentLambda implements TriCallable {

    public final IndicationStyle source;

    public final boolean enabled;

    public final AccessRole holder;

    public final Action callback;

    public ProviderContentLambda(IndicationStyle source, boolean enabled, AccessRole holder, Action callback) {
        this.source = source;
        this.enabled = enabled;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object modifier, Object composer, Object changed) {
        ElementChain chain = (ElementChain) modifier;
        GroupRecorder recorder = (GroupRecorder) composer;
        ((Number) changed).intValue();
        recorder.startGroup(-1525724089);
        Object remembered = recorder.rememberedValue();
        // A fresh tracker is made only when the remembered slot is empty, so indication and click
        // share the same tracker across later calls.
        if (remembered == SlotMarkers.EMPTY) {
            remembered = new InteractionTracker();
            recorder.updateRememberedValue(remembered);
        }
        InteractionTracker interactions = (InteractionTracker) remembered;
        chain = IndicationSupport.indicate(EmptyChain.INSTANCE, interactions, this.source).chain(new ClickElement(interactions, null, false, this.enabled, null, this.holder, this.callback));
        recorder.endGroup(false);
        return chain;
    }
}
