/*
 * Base for a context element stored under a fixed key: minusKey, plus and get defer to StateFlows
 * helpers, while fold applies the operation once to the initial value and this element and returns
 * whatever the operation returns.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class ContextElement implements Element {
    public final ElementKey key;

    public ContextElement(ElementKey key) {
        this.key = key;
    }

    @Override
    public CombinedContext minusKey(ElementKey key) {
        return StateFlows.removeKey(this, key);
    }

    @Override
    public final ElementKey getKey() {
        return this.key;
    }

    @Override
    public final CombinedContext plus(CombinedContext context) {
        return StateFlows.addContext(this, context);
    }

    @Override
    public Element get(ElementKey key) {
        return StateFlows.getElement(this, key);
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }
}
