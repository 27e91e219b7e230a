/*
 * Supplies MainActivity's root content: each call composes LocalGuideApp with the stored activity,
 * unless Compose may skip it.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.briviza.localguide.presentation.ui.MainActivity;

/** The content MainActivity sets: the app's root composable. */
public final class ComposableLambdaProvider implements Function2<Composer, Integer, Unit> {

    private final MainActivity activity;
    private final byte kind;

    public ComposableLambdaProvider(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // When the low two bits equal 2 and skipping is allowed, the earlier output is kept;
        // otherwise the app root recomposes with changed 0.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            LocalGuideAppKt.LocalGuideApp(activity, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
