/*
 * Holds eight bn1 shapes with value equality. The only constructor takes no arguments and binds
 * every field to a fixed fw1 constant, so all instances hold the same shapes.
 */
package unnamed;

public final class ShapeScheme {
    public final bn1 extraSmall;
    public final bn1 small;
    public final bn1 medium;
    public final bn1 large;
    public final bn1 largeIncreased;
    public final bn1 extraLarge;
    public final bn1 extraLargeIncreased;
    public final bn1 extraExtraLarge;

    public ShapeScheme() {
        bn1 extraSmallShape = fw1.a;
        bn1 smallShape = fw1.b;
        bn1 mediumShape = fw1.c;
        bn1 largeShape = fw1.d;
        bn1 extraLargeShape = fw1.f;
        bn1 largeIncreasedShape = fw1.e;
        bn1 extraLargeIncreasedShape = fw1.g;
        bn1 extraExtraLargeShape = fw1.h;
        this.extraSmall = extraSmallShape;
        this.small = smallShape;
        this.medium = mediumShape;
        this.large = largeShape;
        this.largeIncreased = largeIncreasedShape;
        this.extraLarge = extraLargeShape;
        this.extraLargeIncreased = extraLargeIncreasedShape;
        this.extraExtraLarge = extraExtraLargeShape;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean same;
        if (this != obj) {
            // Any ShapeScheme instance qualifies; fields are compared pairwise with fo0.f,
            // stopping at the first mismatch, and null fails the instanceof test.
            if (obj instanceof ShapeScheme) {
                ShapeScheme shapeScheme = (ShapeScheme) obj;
                boolean sameExtraSmall = fo0.f(this.extraSmall, shapeScheme.extraSmall);
                if (sameExtraSmall && fo0.f(this.small, shapeScheme.small) && fo0.f(this.medium, shapeScheme.medium) && fo0.f(this.large, shapeScheme.large) && fo0.f(this.extraLarge, shapeScheme.extraLarge) && fo0.f(this.largeIncreased, shapeScheme.largeIncreased) && fo0.f(this.extraLargeIncreased, shapeScheme.extraLargeIncreased) && fo0.f(this.extraExtraLarge, shapeScheme.extraExtraLarge)) {
                    same = true;
                } else {
                    same = false;
                }
                if (same) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the eight hashes as h = h * 31 + next, starting from extraSmall and taking
        // extraLarge before largeIncreased; int arithmetic wraps, so if every shape hashed to 1
        // the sum of 31^0 through 31^7 would overflow and wrap rather than fail.
        return this.extraExtraLarge.hashCode() + ((this.extraLargeIncreased.hashCode() + ((this.largeIncreased.hashCode() + ((this.extraLarge.hashCode() + ((this.large.hashCode() + ((this.medium.hashCode() + ((this.small.hashCode() + (this.extraSmall.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The text starts with Shapes( rather than the class name and lists fields in declaration
        // order.
        return "Shapes(extraSmall=" + this.extraSmall + ", small=" + this.small + ", medium=" + this.medium + ", large=" + this.large + ", largeIncreased=" + this.largeIncreased + ", extraLarge=" + this.extraLarge + ", extralargeIncreased=" + this.extraLargeIncreased + ", extraExtraLarge=" + this.extraExtraLarge + ')';
    }
}
