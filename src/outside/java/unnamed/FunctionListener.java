/*
 * Wraps a Function1 as a semantics source: each fillSemantics call hands the receiver to the
 * stored handler and discards its return value.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FunctionListener extends ModifierNodeBase implements SemanticsSource {
    public final Function1 handler;

    public FunctionListener(Function1 handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void fillSemantics(SemanticsReceiver event) {
        this.handler.invoke(event);
    }
}
