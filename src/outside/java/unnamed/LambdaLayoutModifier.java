/*
 * Layout node that measures by calling its stored three-argument block with the context, the
 * measurable and the constraints wrapped in PackedConstraints, then casts whatever the block
 * returns to MeasureOutcome.
 */
package unnamed;

public final class LambdaLayoutModifier extends BaseNode implements MeasuringNode {
    public TriFunction measureBlock;

    @Override
    public final MeasureOutcome measure(MeasureContext context, MeasureTarget measurable, long constraints) {
        return (MeasureOutcome) measureBlock.invoke(context, measurable, new PackedConstraints(constraints));
    }

    @Override
    public final String toString() {
        return "LayoutModifierImpl(measureBlock=" + measureBlock + ")";
    }
}
