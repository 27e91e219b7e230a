/*
 * Stores the arguments of one StorageTierSection.content call and replays it each time it is
 * invoked with a composer, returning xb2.a.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ContentLambda implements cg0 {
    public final boolean enabled;
    public final boolean expanded;
    public final StorageTier tier;
    public final StorageTierState state;
    public final Function1 onChange;
    public final Function1 onDone;

    public ContentLambda(boolean enabled, boolean expanded, StorageTier tier, StorageTierState state, Function1 onChange, Function1 onDone, int flags) {
        this.enabled = enabled;
        this.expanded = expanded;
        this.tier = tier;
        this.state = state;
        this.onChange = onChange;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        vg0 composer = (vg0) obj;
        // The caller's changed value is ignored and le0.H(1) is always passed; the flags
        // constructor argument is not stored.
        StorageTierSection.content(this.enabled, this.expanded, this.tier, this.state, this.onChange, this.onDone, composer, le0.H(1));
        return xb2.a;
    }
}
