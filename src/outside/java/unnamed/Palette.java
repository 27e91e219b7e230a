/*
 * Named long values for the theme, each taken either from a PaletteTones tone or from another
 * entry of this class. Some roles have no tone of their own and reuse another entry. Each alias
 * names a field declared above it, and that field is initialised first. Moving an alias above its
 * source would, for a source that is not a compile-time constant, read 0L.
 */
package unnamed;

public abstract class Palette {
    public static final long colorBackground = PaletteTones.backgroundTone;
    public static final long colorOnBackground = PaletteTones.onBackgroundTone;
    public static final long colorPrimary = PaletteTones.primaryTone;
    public static final long colorOnPrimary = PaletteTones.onPrimaryTone;
    public static final long colorPrimaryContainer = PaletteTones.primaryContainerTone;
    public static final long colorOnPrimaryContainer = PaletteTones.onPrimaryContainerTone;
    public static final long colorError = PaletteTones.errorTone;
    public static final long colorOnError = PaletteTones.onErrorTone;
    public static final long colorErrorContainer = PaletteTones.errorContainerTone;
    public static final long colorOnErrorContainer = PaletteTones.onErrorContainerTone;
    public static final long colorSecondary = PaletteTones.secondaryTone;
    /**
     * Secondary variant is the same value as secondary.
     */
    public static final long colorSecondaryVariant = Palette.colorSecondary;
    public static final long colorOnSecondary = PaletteTones.onSecondaryTone;
    public static final long colorSecondaryContainer = PaletteTones.secondaryContainerTone;
    public static final long colorOnSecondaryContainer = PaletteTones.onSecondaryContainerTone;
    /**
     * On-secondary variant reuses on-secondary container, not on-secondary.
     */
    public static final long colorOnSecondaryVariant = Palette.colorOnSecondaryContainer;
    public static final long colorTertiary = PaletteTones.tertiaryTone;
    /**
     * Error variant is the same value as error.
     */
    public static final long colorErrorVariant = Palette.colorError;
    public static final long colorOnTertiary = PaletteTones.onTertiaryTone;
    public static final long colorTertiaryContainer = PaletteTones.tertiaryContainerTone;
    public static final long colorOnTertiaryContainer = PaletteTones.onTertiaryContainerTone;
    /**
     * On-tertiary variant reuses on-tertiary container, not on-tertiary.
     */
    public static final long colorOnTertiaryVariant = Palette.colorOnTertiaryContainer;
    public static final long colorSurface = PaletteTones.surfaceTone;
    public static final long colorOnSurface = PaletteTones.onSurfaceTone;
    public static final long colorSurfaceVariant = PaletteTones.surfaceVariantTone;
    public static final long colorOnSurfaceVariant = PaletteTones.onSurfaceVariantTone;
    public static final long colorOutline = PaletteTones.outlineTone;
    /**
     * Outline variant is the same value as outline.
     */
    public static final long colorOutlineVariant = Palette.colorOutline;
    /**
     * Primary variant reuses primary container, not primary.
     */
    public static final long colorPrimaryVariant = Palette.colorPrimaryContainer;
    public static final long colorInverseSurface = PaletteTones.inverseSurfaceTone;
    public static final long colorInverseOnSurface = PaletteTones.inverseOnSurfaceTone;
    public static final long colorInversePrimary = PaletteTones.inversePrimaryTone;
    /**
     * Surface tint reuses inverse primary.
     */
    public static final long colorSurfaceTint = Palette.colorInversePrimary;
    public static final long colorScrim = PaletteTones.scrimTone;
    /**
     * Surface bright reuses background.
     */
    public static final long colorSurfaceBright = Palette.colorBackground;
    /**
     * Surface dim goes through surface bright, so it also ends up equal to background, and the two
     * are indistinguishable.
     */
    public static final long colorSurfaceDim = Palette.colorSurfaceBright;
    public static final long colorSurfaceContainer = PaletteTones.surfaceContainerTone;
    public static final long colorSurfaceContainerLow = PaletteTones.surfaceContainerLowTone;
    public static final long colorSurfaceContainerHigh = PaletteTones.surfaceContainerHighTone;
    public static final long colorSurfaceContainerHighest = PaletteTones.surfaceContainerHighestTone;
    public static final long colorSurfaceContainerLowest = PaletteTones.surfaceContainerLowestTone;
    public static final long colorShadow = PaletteTones.shadowTone;
    public static final long colorWarning = PaletteTones.warningTone;
    public static final long colorOnWarning = PaletteTones.onWarningTone;
    public static final long colorDivider = PaletteTones.dividerTone;
    /**
     * Divider variant is the same value as divider.
     */
    public static final long colorDividerVariant = Palette.colorDivider;
    public static final long colorHighlight = PaletteTones.highlightTone;
}
