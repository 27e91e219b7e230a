/*
 * The thirteen colours of a selectable chip, as packed longs, in one immutable value whose equality
 * and hash cover every field; values that are equal under equals must also hash alike.
 */
package unnamed;

public final class SelectableChipColors {
    /**
     * All fields are public and final, so a key cannot change after construction and its hash
     * stays fixed while it is stored.
     */
    public final long first;
    public final long second;
    public final long third;
    public final long fourth;
    public final long fifth;
    public final long sixth;
    public final long seventh;
    public final long eighth;
    public final long ninth;
    public final long tenth;
    public final long eleventh;
    public final long twelfth;
    public final long thirteenth;

    public SelectableChipColors(long first, long second, long third, long fourth, long fifth, long sixth, long seventh, long eighth, long ninth, long tenth, long eleventh, long twelfth, long thirteenth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.eleventh = eleventh;
        this.twelfth = twelfth;
        this.thirteenth = thirteenth;
    }

    /**
     * Returns false for any object that is not a SelectableChipColors; otherwise each field pair goes
     * through ob2.a in order, and the chain stops at the first false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof SelectableChipColors)) {
            return false;
        }
        SelectableChipColors other = (SelectableChipColors) obj;
        long otherFirst = other.first;
        int i = rq.h;
        return ob2.a(this.first, otherFirst) && ob2.a(this.second, other.second) && ob2.a(this.third, other.third) && ob2.a(this.fourth, other.fourth) && ob2.a(this.fifth, other.fifth) && ob2.a(this.sixth, other.sixth) && ob2.a(this.seventh, other.seventh) && ob2.a(this.eighth, other.eighth) && ob2.a(this.ninth, other.ninth) && ob2.a(this.tenth, other.tenth) && ob2.a(this.eleventh, other.eleventh) && ob2.a(this.twelfth, other.twelfth) && ob2.a(this.thirteenth, other.thirteenth);
    }

    /**
     * Seeds with Long.hashCode(first) * 31 and passes that through ib1.c with second, then with
     * each later field through twelfth, each call given 31, and finally adds
     * Long.hashCode(thirteenth); first = 1 gives a seed of 31.
     */
    @Override
    public final int hashCode() {
        int i = rq.h;
        return Long.hashCode(this.thirteenth) + ib1.c(this.twelfth, ib1.c(this.eleventh, ib1.c(this.tenth, ib1.c(this.ninth, ib1.c(this.eighth, ib1.c(this.seventh, ib1.c(this.sixth, ib1.c(this.fifth, ib1.c(this.fourth, ib1.c(this.third, ib1.c(this.second, Long.hashCode(this.first) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }
}
