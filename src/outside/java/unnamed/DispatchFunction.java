/*
 * Binary callback that draws an action widget into the UiComposer it receives, using a fixed name
 * and click block. The kind picks the widget: 0 renders an action button, 1 an example chip, and
 * anything else goes to ActionViews.renderAction.
 */
package unnamed;

public final class DispatchFunction implements BinaryFunction {
    public final byte kind;
    public final String name;
    public final ClickAction block;

    public DispatchFunction(final String name, final ClickAction block, final int n, final byte kind) {
        this.kind = kind;
        this.name = name;
        this.block = block;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final byte kind = this.kind;
        final UnitResult done = UnitResult.INSTANCE;
        final ClickAction block = this.block;
        final String name = this.name;
        final UiComposer composer = (UiComposer) o;
        ((Integer) o2).getClass();
        switch (kind) {
            case 0: {
                // Every branch passes ChangeFlags.update(1) and returns UnitResult.INSTANCE. Only
                // the renderer differs.
                AppHelpers.renderActionButton(name, block, composer, ChangeFlags.update(1));
                return done;
            }
            case 1: {
                AppHelpers.renderExampleChip(name, block, composer, ChangeFlags.update(1));
                return done;
            }
            default: {
                ActionViews.renderAction(name, block, composer, ChangeFlags.update(1));
                return done;
            }
        }
    }
}
