/*
 * No-argument action whose effect depends on kind, applied to target and gated or shaped by
 * isLight. Kind 0 runs target only when isLight is true, kind 3 passes the negated flag to the
 * activity window's insets controller, and any other kind passes the negated flag to a callback.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StatusBarAppearance implements Function0<Unit> {
    public final byte kind;
    public final boolean isLight;
    public final Object target;

    public StatusBarAppearance(byte kind, Object target, boolean isLight) {
        this.kind = kind;
        this.isLight = isLight;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                Function0 action = (Function0) target;
                if (isLight) {
                    action.invoke();
                }
                return unit;
            case 3:
                Window window = ((ComponentActivity) target).getWindow();
                WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
                // inverted is the negation of isLight: a light setting passes false to both
                // setters, a dark one passes true.
                boolean inverted = !isLight;
                controller.setAppearanceLightStatusBars(inverted);
                controller.setAppearanceLightNavigationBars(inverted);
                return unit;
            // Kind 4, and any kind outside 0 to 3, calls target as a Function1 with !isLight; a
            // target of another type throws ClassCastException.
            default:
                ((Function1) target).invoke(Boolean.valueOf(!isLight));
                return unit;
        }
    }

    public StatusBarAppearance(ComponentActivity activity, View view, boolean isLight) {
        // The view argument is not kept; this form always builds a kind 3 action on the activity.
        this.kind = (byte) 3;
        this.target = activity;
        this.isLight = isLight;
    }

    public StatusBarAppearance(Function1 callback, boolean isLight) {
        // Always builds a kind 4 action, so invoke() will call the callback with !isLight.
        this.kind = (byte) 4;
        this.target = callback;
        this.isLight = isLight;
    }
}
