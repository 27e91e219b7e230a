/*
 * Value type pairing a Uri with a triggeredForDescendants flag, equal when both match.
 */
package unnamed;

import android.net.Uri;

public final class UriState {
    public final Uri uri;
    public final boolean triggeredForDescendants;

    public UriState(boolean triggeredForDescendants, Uri uri) {
        this.uri = uri;
        this.triggeredForDescendants = triggeredForDescendants;
    }

    @Override
    public final boolean equals(Object obj) {
        Class<?> cls;
        if (this != obj) {
            if (obj != null) {
                cls = obj.getClass();
            } else {
                cls = null;
            }
            // Requires the exact UriState class, so null or any other type compares unequal; uri
            // must be non-null or this throws NullPointerException.
            if (UriState.class.equals(cls)) {
                UriState uriState = (UriState) obj;
                if (!this.uri.equals(uriState.uri) || this.triggeredForDescendants != uriState.triggeredForDescendants) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash is uri.hashCode() * 31 plus 1231 when triggeredForDescendants or 1237 when not, covering the same
        // two fields equals compares.
        return Boolean.hashCode(this.triggeredForDescendants) + (this.uri.hashCode() * 31);
    }
}
