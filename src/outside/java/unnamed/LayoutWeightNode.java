/*
 * Parent-data node that writes its weight and fill into a WeightedParentData. It reuses the
 * incoming object when it already is one and creates a new one otherwise, so other fields of a
 * reused object are kept.
 */
package unnamed;

public final class LayoutWeightNode extends BaseNode implements ParentDataNode {
    public float weight;
    public boolean fill;

    @Override
    public final Object applyProperties(DensityScope scope, Object parentData) {
        WeightedParentData data;
        if (parentData instanceof WeightedParentData) {
            data = (WeightedParentData) parentData;
        } else {
            data = null;
        }
        if (data == null) {
            data = new WeightedParentData();
        }
        data.weight = weight;
        data.fill = fill;
        return data;
    }
}
