/*
 * Extends kx0 and only keeps the vg1 it is given, set once.
 */
package unnamed;

public final class ScopedHolder extends kx0 {
    public final vg1 scope;

    public ScopedHolder(vg1 scope) {
        this.scope = scope;
    }
}
