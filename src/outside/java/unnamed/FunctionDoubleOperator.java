/*
 * Adapts a Kotlin Function1 to DoubleUnaryOperator: applyAsDouble boxes the argument, invokes the
 * function and unboxes its Number result as a double.
 */
package unnamed;

import java.util.function.DoubleUnaryOperator;

import kotlin.jvm.functions.Function1;

public final class FunctionDoubleOperator implements DoubleUnaryOperator {

    public final byte kind;

    public final Function1 function;

    public FunctionDoubleOperator(Function1 function, byte kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final double applyAsDouble(double value) {
        // Both branches do the same thing, so kind does not change the result.
        switch (this.kind) {
            case 0:
                // A result that is not a Number throws ClassCastException, and a null result
                // throws NullPointerException.
                return ((Number) this.function.invoke(value)).doubleValue();
            default:
                return ((Number) this.function.invoke(value)).doubleValue();
        }
    }
}
