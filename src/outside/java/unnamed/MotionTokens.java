/*
 * Exposes three cubic-Bezier easing curves as public static final fields, all assigned in the
 * static block below.
 */
package unnamed;

/**
 * Easing curves shared across the app. Each one is built once, during class initialization.
 */
public abstract class MotionTokens {
    public static final CubicBezierEasing emphasizedAccelerateEasing;
    public static final CubicBezierEasing standardEasing;
    public static final CubicBezierEasing emphasizedDecelerateEasing;

    static {
        new CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f);
        // The four arguments are the two control points (x1, y1, x2, y2); (0.3, 0) and (0.8, 0.15)
        // keep progress low until late, then rise steeply.
        emphasizedAccelerateEasing = new CubicBezierEasing(0.3f, 0.0f, 0.8f, 0.15f);

        // The first control point (0.05, 0.7) makes progress jump early, then ease into the end.
        emphasizedDecelerateEasing = new CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f);

        new CubicBezierEasing(0.4f, 0.0f, 0.2f, 1.0f);
        new CubicBezierEasing(0.4f, 0.0f, 1.0f, 1.0f);
        new CubicBezierEasing(0.0f, 0.0f, 0.2f, 1.0f);

        new CubicBezierEasing(0.0f, 0.0f, 1.0f, 1.0f);
        standardEasing = new CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f);
        new CubicBezierEasing(0.3f, 0.0f, 1.0f, 1.0f);

        new CubicBezierEasing(0.0f, 0.0f, 0.0f, 1.0f);
    }
}
