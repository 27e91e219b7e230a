/*
 * Stores the arguments of one SettingsSections.InferenceSection call and replays it each time it
 * is invoked with a composer, returning Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2<Composer, Integer, Unit> {
    public final boolean enabled;
    public final boolean expanded;
    public final DeviceTierInfo tier;
    public final InferenceConfig state;
    public final Function1 onChange;
    public final Function1 onDone;

    public ContentLambda(boolean enabled, boolean expanded, DeviceTierInfo tier, InferenceConfig state, Function1 onChange, Function1 onDone, int flags) {
        this.enabled = enabled;
        this.expanded = expanded;
        this.tier = tier;
        this.state = state;
        this.onChange = onChange;
        this.onDone = onDone;
    }

    @Override
    public final Unit invoke(Composer composer, Integer changed) {
        // The caller's changed value is ignored and updateChangedFlags(1) is always passed; the
        // flags constructor argument is not stored.
        SettingsSections.InferenceSection(this.enabled, this.expanded, this.tier, this.state, this.onChange, this.onDone, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
