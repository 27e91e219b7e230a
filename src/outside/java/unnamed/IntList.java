/*
 * A growable list of primitive ints backed by an array that may be longer than size. Only the
 * first size slots count for access, equality, hashing and printing. Adds grow the array through
 * ensureCapacity, and the index checks route out-of-range access to ErrorUtils.fail.
 */
package unnamed;

import java.util.Arrays;

public final class IntList {
    public int[] elements;
    public int size;

    public IntList() {
        this(16);
    }

    public IntList(int initialCapacity) {
        // A capacity of 0 shares IntArrays.EMPTY instead of allocating a new array, and the first
        // add then grows it.
        this.elements = initialCapacity == 0 ? IntArrays.EMPTY : new int[initialCapacity];
    }

    public final void add(int element) {
        ensureCapacity(this.size + 1);
        int[] array = this.elements;
        int index = this.size;
        array[index] = element;
        this.size = index + 1;
    }

    public final void ensureCapacity(int minCapacity) {
        if (this.elements.length < minCapacity) {
            // The array grows by at least half its length. Length 16 needing 17 grows to 24, while
            // length 0 needing 1 grows to exactly 1 because 0*3/2 is 0.
            this.elements = Arrays.copyOf(this.elements, Math.max(minCapacity, (this.elements.length * 3) / 2));
        }
    }

    public final int get(int index) {
        if (index >= 0 && index < this.size) {
            return this.elements[index];
        }
        ErrorUtils.fail("Index must be between 0 and size");
        return 0;
    }

    public final void removeAt(int index) {
        if (index >= 0 && index < this.size) {
            // Shift the following elements one slot to the left
            if (index != this.size - 1) {
                ArrayUtils.copyInto(this.elements, this.elements, index, index + 1, this.size);
            }
            // The old last slot stays in the array but lies beyond size, so it is ignored.
            this.size--;
            return;
        }
        ErrorUtils.fail("Index must be between 0 and size");
    }

    public final void set(int index, int newValue) {
        if (index >= 0 && index < this.size) {
            int[] array = this.elements;
            array[index] = newValue;
            return;
        }
        ErrorUtils.fail("Index must be between 0 and size");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IntList) {
            IntList intList = (IntList) obj;
            if (intList.size == this.size) {
                int[] elements1 = this.elements;
                int[] elements2 = intList.elements;

                // Only positions 0 to size-1 are compared, so spare capacity and stale slots never
                // affect equality. An empty range (size 0) returns true at once.
                IntRange range = Ranges.until(0, size);
                int start = range.start;
                int endInclusive = range.endInclusive;

                if (start <= endInclusive) {
                    while (elements1[start] == elements2[start]) {
                        if (start != endInclusive) {
                            start++;
                        } else {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int[] array = this.elements;
        int size = this.size;

        int hash = 0;
        for (int index = 0; index < size; index++) {
            // Each element adds its value times 31 to a running sum, so [1, 2] hashes to 31 + 62 =
            // 93, the same as [2, 1].
            hash += Integer.hashCode(array[index]) * 31;
        }
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder s = new StringBuilder("[");
        int[] array = this.elements;
        int size = this.size;

        int index = 0;
        while (index < size) {
            int element = array[index];

            if (index != 0) {
                s.append(", ");
            }
            if (index == -1) {
                s.append("...");
                break;
            }
            s.append(element);
            index++;
        }
        s.append("]");
        return s.toString();
    }
}
