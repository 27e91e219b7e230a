/*
 * Holds one shared StaticHolder, created once when the class is initialized.
 */
package unnamed;

public abstract class SpringDefaults {
    public static final StaticHolder defaultSpring = new StaticHolder(new DefaultFactory((byte) 22), (byte) 1);
}
