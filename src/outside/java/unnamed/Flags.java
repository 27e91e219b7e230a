/*
 * Holds one constant, DEFAULT, set to 0 in a static initializer.
 */
package unnamed;

public abstract class Flags {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        Flags.class.getClassLoader();
    }
}
