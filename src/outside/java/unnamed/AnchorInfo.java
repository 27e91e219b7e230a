/*
 * Immutable value pairing an AnchorDirection with an int offset and a long selectableId; equals,
 * hashCode and toString are all built from those three fields.
 */
package unnamed;

public final class AnchorInfo {

    public final AnchorDirection direction;

    public final int offset;

    public final long selectableId;

    public AnchorInfo(AnchorDirection direction, int offset, long selectableId) {
        this.direction = direction;
        this.offset = offset;
        this.selectableId = selectableId;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-circuits; otherwise a non-AnchorInfo, including null, is unequal, and the
        // three fields are compared one by one, direction by reference.
        if (this == other) {
            return true;
        }
        if (!(other instanceof AnchorInfo)) {
            return false;
        }
        AnchorInfo info = (AnchorInfo) other;
        if (this.direction != info.direction) {
            return false;
        }
        if (this.offset != info.offset) {
            return false;
        }
        if (this.selectableId != info.selectableId) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds with the direction's hash times 31, folds in offset through HashMixer.mix, then
        // adds Long.hashCode(selectableId).
        int i = this.direction.hashCode() * 31;
        int i2 = HashMixer.mix(this.offset, i, 31);
        return Long.hashCode(this.selectableId) + i2;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AnchorInfo(direction=");
        builder.append(this.direction);
        builder.append(", offset=");
        builder.append(this.offset);
        builder.append(", selectableId=");
        builder.append(this.selectableId);
        builder.append(')');
        return builder.toString();
    }
}
