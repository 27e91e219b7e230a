/*
 * Converts between dp and sp by one constant factor: sp to dp multiplies by fontScale, and dp to
 * sp divides by it. With fontScale 1.5, 10sp becomes 15dp and 15dp becomes 10sp.
 */
package unnamed;

public final class LinearFontScaleConverter implements FontScaleConverter {
    public final float fontScale;

    public LinearFontScaleConverter(float fontScale) {
        this.fontScale = fontScale;
    }

    @Override
    public final float convertDpToSp(float f) {
        // A fontScale of 0 gives infinity here, or NaN for an input of 0.
        return f / this.fontScale;
    }

    @Override
    public final float convertSpToDp(float f) {
        return this.fontScale * f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LinearFontScaleConverter)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, consistent with
        // Float.hashCode.
        return Float.compare(this.fontScale, ((LinearFontScaleConverter) obj).fontScale) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.fontScale);
    }

    @Override
    public final String toString() {
        float f = this.fontScale;
        return "LinearFontScaleConverter(fontScale=" + f + ")";
    }
}
