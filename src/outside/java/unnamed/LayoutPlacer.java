/*
 * Placement callback that positions measured items in a layout of known width and height. Two
 * items go at the origin, one is centered horizontally at an offset above the bottom, one sits
 * flush with the bottom edge, and a floating item is placed only when a spot is given. Every size
 * and offset comes from the constructor, and invoke returns UnitResult.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class LayoutPlacer implements Function1 {
    public final PlacedItem firstItem;
    public final PlacedItem secondItem;
    public final PlacedItem centeredItem;
    public final int layoutWidth;
    public final EdgeInsets insets;
    public final SubMeasureScope scope;
    public final int layoutHeight;
    public final int centeredOffset;
    public final PlacedItem bottomItem;
    public final FloatingSpot floatingSpot;
    public final PlacedItem floatingItem;
    public final Integer floatingOffset;

    public LayoutPlacer(final PlacedItem firstItem, final PlacedItem secondItem, final PlacedItem centeredItem, final int layoutWidth, final EdgeInsets insets, final SubMeasureScope scope, final int layoutHeight, final int centeredOffset, final PlacedItem bottomItem, final FloatingSpot floatingSpot, final PlacedItem floatingItem, final Integer floatingOffset) {
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.centeredItem = centeredItem;
        this.layoutWidth = layoutWidth;
        this.insets = insets;
        this.scope = scope;
        this.layoutHeight = layoutHeight;
        this.centeredOffset = centeredOffset;
        this.bottomItem = bottomItem;
        this.floatingSpot = floatingSpot;
        this.floatingItem = floatingItem;
        this.floatingOffset = floatingOffset;
    }

    @Override
    public final Object invoke(Object o) {
        final Placer placer = (Placer) o;
        // The first and second items share the top-left corner and are placed before the others.
        Placer.place(placer, this.firstItem, 0, 0);
        Placer.place(placer, this.secondItem, 0, 0);
        final PlacedItem centered = this.centeredItem;
        // freeWidth is the free horizontal space: the layout width minus the centered item's width.
        final int freeWidth = this.layoutWidth - centered.width;
        final DirectionalScope scope = this.scope;
        final Direction layoutDirection = scope.getLayoutDirection();
        final EdgeInsets insets = this.insets;
        // Centered horizontally between the insets
        final int centeredLeft = (insets.left(scope, layoutDirection) + freeWidth - insets.right(scope, scope.getLayoutDirection())) / 2;
        final int height = this.layoutHeight;
        // centeredOffset is measured up from the bottom edge, so the item's top sits at height
        // minus that offset.
        Placer.place(placer, centered, centeredLeft, height - this.centeredOffset);
        final PlacedItem bottom = this.bottomItem;
        // The bottom item's lower edge lines up with the layout's bottom edge.
        Placer.place(placer, bottom, 0, height - bottom.height);
        final FloatingSpot spot = this.floatingSpot;
        if (spot != null) {
            // floatingOffset is an Integer that is unboxed here, so it must be non-null whenever
            // floatingSpot is, or this throws NullPointerException.
            Placer.place(placer, this.floatingItem, spot.left, height - this.floatingOffset);
        }
        return UnitResult.INSTANCE;
    }
}
