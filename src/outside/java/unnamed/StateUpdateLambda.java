/*
 * A two-argument function that captures update settings at construction. When invoked with a
 * composer, it forwards them all to StateUpdater.update.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StateUpdateLambda implements Function2 {
    public final boolean enabled;
    public final Function1 onChange;
    public final StateValue state;
    public final boolean immediate;
    public final UpdateTarget target;

    public StateUpdateLambda(boolean enabled, Function1 onChange, StateValue state, boolean immediate, UpdateTarget target, int i) {
        this.enabled = enabled;
        this.onChange = onChange;
        this.state = state;
        this.immediate = immediate;
        this.target = target;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The composer cast and the following getClass reject a null or non-Integer changed
        // argument before any update runs.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Uses fixed changed flags, whatever changedArg is passed in.
        StateUpdater.update(this.enabled, this.onChange, this.state, this.immediate, this.target, composer, ComposerHelpers.changedFlags(1));
        return Unit.INSTANCE;
    }
}
