/*
 * A single shared TypographyBase instance that adds no members of its own.
 */
package unnamed;

public final class DefaultTypography extends TypographyBase {
    public static final DefaultTypography INSTANCE = new DefaultTypography();
}
