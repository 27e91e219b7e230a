/*
 * A window into a ValueEntry: startIndex must be non-negative and size positive, otherwise
 * Preconditions.fail is called after the fields are already assigned.
 */
package unnamed;

public final class IndexWindow {

    public final int startIndex;
    public final int size;
    public final ValueEntry source;

    public IndexWindow(int startIndex, int size, ValueEntry source) {
        this.startIndex = startIndex;
        this.size = size;
        this.source = source;

        if (startIndex < 0) {
            Preconditions.fail("startIndex should be >= 0");
        }
        // Zero is rejected as well as negative sizes.
        if (size <= 0) {
            Preconditions.fail("size should be > 0");
        }
    }
}
