/*
 * One shared instance; defaultWeight builds a WeightElement of weight 1.0.
 */
package unnamed;

public final class RowColumnScopeInstance {
    public static final RowColumnScopeInstance INSTANCE = new RowColumnScopeInstance();

    public static ElementChain defaultWeight() {
        return new WeightElement(1.0f, true);
    }
}
