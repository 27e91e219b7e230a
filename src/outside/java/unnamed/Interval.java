/*
 * Immutable pair of int indices whose constructor checks the range and whose equality and hash use
 * both ends.
 */
package unnamed;

public final class Interval {
    public final int start;
    public final int end;

    /**
     * Requires start >= 0 and end >= start, and calls hm0.a with a message for each rule broken;
     * Interval(0, 0) passes, while Interval(3, 2) fails the second rule.
     */
    public Interval(int start, int end) {
        this.start = start;
        this.end = end;
        boolean ordered = false;
        if (!(start >= 0)) {
            hm0.a("negative start index");
        }
        if (end >= start) {
            ordered = true;
        }
        if (!ordered) {
            hm0.a("end index greater than start");
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Interval)) {
            return false;
        }
        Interval interval = (Interval) other;
        if (this.start != interval.start) {
            return false;
        }
        return this.end == interval.end;
    }

    /**
     * Computes 31 * start + end, since Integer.hashCode returns the value itself: start 2 and end
     * 5 give 67.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.end) + (Integer.hashCode(this.start) * 31);
    }

    @Override
    public final String toString() {
        return ib1.k("Interval(start=", this.start, ", end=", this.end, ")");
    }
}
