package unnamed;

/**
 * Colors shared across the app. Each one is built once, during class initialization.
 */
public abstract class ThemeColors {
    public static final ColorValue accentColor;
    public static final ColorValue errorColor;
    public static final ColorValue successColor;

    static {
        new ColorValue(0.2f, 0.0f, 0.0f, 1.0f);
        accentColor = new ColorValue(0.3f, 0.0f, 0.8f, 0.15f);

        successColor = new ColorValue(0.05f, 0.7f, 0.1f, 1.0f);

        new ColorValue(0.4f, 0.0f, 0.2f, 1.0f);
        new ColorValue(0.4f, 0.0f, 1.0f, 1.0f);
        new ColorValue(0.0f, 0.0f, 0.2f, 1.0f);

        new ColorValue(0.0f, 0.0f, 1.0f, 1.0f);
        errorColor = new ColorValue(0.2f, 0.0f, 0.0f, 1.0f);
        new ColorValue(0.3f, 0.0f, 1.0f, 1.0f);

        new ColorValue(0.0f, 0.0f, 0.0f, 1.0f);
    }
}
