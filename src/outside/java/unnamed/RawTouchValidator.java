package unnamed;

import android.view.MotionEvent;

public final class RawTouchValidator {
    public static final RawTouchValidator INSTANCE = new RawTouchValidator();

    // Both raw coordinates must be finite (exponent bits not all set).
    public final boolean isValidRawPoint(MotionEvent event, int pointerIndex) {
        // Clearing the sign bit lets one comparison reject both infinities and every NaN.
        return (Float.floatToRawIntBits(event.getRawX(pointerIndex)) & Integer.MAX_VALUE) < 2139095040 && (Float.floatToRawIntBits(event.getRawY(pointerIndex)) & Integer.MAX_VALUE) < 2139095040;
    }
}
