/*
 * No-argument action whose effect depends on kind, applied to target and gated or shaped by
 * isLight. Kinds 0 to 2 act on target only when isLight is true, kind 3 passes the negated flag to
 * a window controller chosen by API level, and any other kind passes the negated flag to a
 * callback.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

import kotlin.jvm.functions.Function1;

public final class StatusBarAppearance implements of0 {
    public final byte kind;
    public final boolean isLight;
    public final Object target;

    public StatusBarAppearance(byte kind, Object target, boolean isLight) {
        this.kind = kind;
        this.isLight = isLight;
        this.target = target;
    }

    @Override
    public final Object a() {
        byte kind = this.kind;
        xb2 unit = xb2.a;
        boolean isLight = this.isLight;
        Object target = this.target;
        switch (kind) {
            case 0:
                of0 action = (of0) target;
                if (isLight) {
                    action.a();
                }
                return unit;
            case 1:
                p7 owner = (p7) target;
                // A null emitter is tolerated; the unit is only sent when owner.i() returns one.
                if (isLight) {
                    u31 emitter = owner.i();
                    if (emitter != null) {
                        ((mw1) emitter).o(unit);
                    }
                    return unit;
                }
                return unit;
            case 2:
                if (isLight) {
                    hd0 handle = (hd0) target;
                    hd0.a(handle);
                }
                return unit;
            case 3:
                Window window = ((os) target).getWindow();
                ve0 controller;
                // Chooses the controller by API level: 35 and up uses gg2, 30 to 34 uses fg2,
                // anything lower uses eg2.
                if (Build.VERSION.SDK_INT < 35) {
                    if (Build.VERSION.SDK_INT >= 30) {
                        controller = new fg2(window);
                    } else {
                        controller = new eg2(window);
                    }
                } else {
                    controller = new gg2(window);
                }
                // inverted is the negation of isLight: a light setting passes false to both O and
                // N, a dark one passes true.
                boolean inverted = true;
                if (isLight) {
                    inverted = false;
                }
                controller.O(inverted);
                controller.N(inverted);
                return unit;
            // Kind 4, and any kind outside 0 to 3, calls target as a Function1 with !isLight; a
            // target of another type throws ClassCastException.
            default:
                ((Function1) target).invoke(Boolean.valueOf(!isLight));
                return unit;
        }
    }

    public StatusBarAppearance(os activity, View view, boolean isLight) {
        // The view argument is not kept; this form always builds a kind 3 action on the activity.
        this.kind = (byte) 3;
        this.target = activity;
        this.isLight = isLight;
    }

    public StatusBarAppearance(Function1 callback, boolean isLight) {
        // Always builds a kind 4 action, so a() will call the callback with !isLight.
        this.kind = (byte) 4;
        this.target = callback;
        this.isLight = isLight;
    }
}
