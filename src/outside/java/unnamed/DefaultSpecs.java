/*
 * Holds one shared SizeSpec, zeroSpec, built with the argument 0.
 */
package unnamed;

public abstract class DefaultSpecs {
    public static final SizeSpec zeroSpec = new SizeSpec(0);
}
