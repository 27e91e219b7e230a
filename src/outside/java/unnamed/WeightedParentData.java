/*
 * Mutable per-child layout data with a weight, a fill flag and an optional cross-axis alignment,
 * compared by value across all three.
 */
package unnamed;

public final class WeightedParentData {
    public float weight = 0.0f;
    public boolean fill = true;
    public CrossAlignment crossAxisAlignment = null;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WeightedParentData)) {
            return false;
        }
        WeightedParentData weightedParentData = (WeightedParentData) obj;
        // Float.compare makes NaN weights equal to each other and keeps 0.0 and -0.0 distinct,
        // which == would not do.
        if (Float.compare(this.weight, weightedParentData.weight) != 0 || this.fill != weightedParentData.fill || !EqualityHelper.isEqual(this.crossAxisAlignment, weightedParentData.crossAxisAlignment)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = HashUtil.addBoolean(Float.hashCode(this.weight) * 31, 31, this.fill);
        CrossAlignment alignment = this.crossAxisAlignment;
        // A null alignment adds 0, and the sum is multiplied by 31 once more at the end.
        return (hash + (alignment == null ? 0 : alignment.hashCode())) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RowColumnParentData(weight=");
        sb.append(this.weight);
        sb.append(", fill=");
        sb.append(this.fill);
        sb.append(", crossAxisAlignment=");
        sb.append(this.crossAxisAlignment);
        // The label and the trailing flowLayoutData=null are fixed text and do not come from any
        // field.
        sb.append(", flowLayoutData=null)");
        return sb.toString();
    }
}
