/*
 * A property reference whose get returns a value picked by the kind byte. Kind 1 gives the
 * receiver's simple class name; every other kind casts the receiver to ValueSource and returns its
 * getValue.
 */
package unnamed;

public final class ReflectiveValueHolder extends PropertyRefBase implements PropertyGetter {
    public final byte kind;

    public ReflectiveValueHolder(Object receiver, Class owner, String name, String desc, int flags, byte kind) {
        super(receiver, owner, name, desc, flags);
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ((ValueSource) this.receiver).getValue();
            case 1:
                // The only branch without a cast, so any receiver type works here.
                return this.receiver.getClass().getSimpleName();
            case 2:
                return ((ValueSource) this.receiver).getValue();
            case 3:
                return ((ValueSource) this.receiver).getValue();
            case 4:
                return ((ValueSource) this.receiver).getValue();
            default:
                return ((ValueSource) this.receiver).getValue();
        }
    }

    @Override
    public final Object invoke() {
        return this.get();
    }

    @Override
    public final CallableRef reflected() {
        // The getClass result is discarded, and the reference returns itself.
        ReflectionHelper.factory.getClass();
        return this;
    }
}
