package unnamed;

/**
 * Measurement and placement operations of a row or column over its placeables.
 */
public interface RowColumnMeasurePolicy {
    MeasureResult placeHelper(Placeable[] placeables, MeasureScope measureScope, int[] mainAxisPositions, int start, int end);
    void populateMainAxisPositions(int mainAxisLayoutSize, MeasureScope measureScope, int[] childrenMainAxisSize, int[] mainAxisPositions);
    long createConstraints(int mainAxisMin, int crossAxisMin, int mainAxisMax, boolean isPrioritizing);
    int mainAxisSize(Placeable placeable);
    int crossAxisSize(Placeable placeable);
}
