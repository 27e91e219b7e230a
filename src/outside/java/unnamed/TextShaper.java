package unnamed;

/**
 * Shaping and measurement operations over text runs and font sets.
 */
public interface TextShaper {
    ShapedRun shape(TextRun[] textRuns, FontSet glyphs, int[] advances, int start, int end);
    void adjustPositions(int direction, FontSet fontVariant, int[] advanceVector, int[] baselineShift);
    long measureRun(int direction, int nominalWidth, int lineHeight, boolean intrinsic);
    int glyphCount(TextRun textRun);
    int advanceWidth(TextRun textRun);
}
