/*
 * A key pairing a size with an anchor; two keys are equal when both parts are equal.
 */
package unnamed;

public final class SizeAnchorKey {
    public final Float size;
    public AnchorPoint anchor;

    public SizeAnchorKey(Float size, AnchorPoint anchor) {
        this.size = size;
        this.anchor = anchor;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof SizeAnchorKey)
                        && ((SizeAnchorKey) obj).size.equals(size)
                        && Equality.areEqual(((SizeAnchorKey) obj).anchor, anchor));
    }

    @Override
    public final int hashCode() {
        // The size hash is multiplied by 31 twice before the anchor hash is added. anchor is
        // mutable and part of the hash, so changing it after the key is stored in a hash map
        // leaves that entry unreachable under its new hash.
        return ((size.hashCode() * 31) * 31) + anchor.hashCode();
    }
}
