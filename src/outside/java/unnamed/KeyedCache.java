/*
 * Contract for a string-keyed store of ValueEntry objects, with create-on-miss lookup and a map
 * view.
 */
package unnamed;

import java.util.Map;

public interface KeyedCache {
    ValueEntry getOrCreate(String key, Callback0 factory);
    boolean contains(Object key);
    Map asMap();
    Object lookup(String key);
}
