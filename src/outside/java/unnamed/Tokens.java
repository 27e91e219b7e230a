/*
 * Exposes one shared constant, DefaultStyle, bound to ue1.h when the class loads.
 */
package unnamed;

public abstract class Tokens {

    public static final ue1 DefaultStyle = ue1.h;
}
