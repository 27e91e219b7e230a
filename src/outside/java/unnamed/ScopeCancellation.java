/*
 * A CancellationException that carries a numeric code and the ScopeOwner involved, with no message
 * or cause of its own.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class ScopeCancellation extends CancellationException {
    public final int code;
    public final ScopeOwner owner;

    public ScopeCancellation(final int code, final ScopeOwner owner) {
        this.code = code;
        this.owner = owner;
    }
}
