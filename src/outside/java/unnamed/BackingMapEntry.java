/*
 * Exposes one slot of a zx0 map as a Map.Entry. The key is read from the map's e array and the
 * value from its f array, both at a fixed index. Each accessor first compares the map's l field
 * with the copy taken at construction and throws ConcurrentModificationException when they differ,
 * so an entry goes stale once l changes.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class BackingMapEntry implements Map.Entry, no0 {
    public final zx0 backingMap;
    public final int expectedModCount;
    public final int index;

    public BackingMapEntry(zx0 map, int index) {
        this.backingMap = map;
        this.index = index;
        // Snapshot taken once; every later read compares the map's current l against it.
        this.expectedModCount = map.l;
    }

    public final void checkModCount() {
        if (this.backingMap.l != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    /**
     * Equality compares key and value through rm.d with any Map.Entry. Reading this entry's own
     * key and value runs the staleness check, so comparing a stale entry throws rather than
     * returning false.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) other;
            if (rm.d(entry.getKey(), this.getKey()) && rm.d(entry.getValue(), this.getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        this.checkModCount();
        return this.backingMap.e[this.index];
    }

    @Override
    public final Object getValue() {
        this.checkModCount();
        Object[] objArr = this.backingMap.f;
        return objArr[this.index];
    }

    @Override
    public final int hashCode() {
        // Key hash XOR value hash, with null counting as 0, which is the Map.Entry formula; hashes
        // 6 and 3 give 5.
        Object key = this.getKey();
        int keyHash = key != null ? key.hashCode() : 0;
        Object value = this.getValue();
        return keyHash ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public final Object setValue(Object value) {
        this.checkModCount();
        zx0 backingMap = this.backingMap;
        // c() runs on the map before the value array is touched. f is created on the first write
        // with the same length as e, so the other slots start null.
        backingMap.c();
        Object[] array = backingMap.f;
        if (array == null) {
            int length = backingMap.e.length;
            if (length < 0) {
                el1.c("capacity must be non-negative.");
                return null;
            }
            array = new Object[length];
            backingMap.f = array;
        }
        int position = this.index;
        // Returns the previous value, which is null when f was just allocated.
        Object obj = array[position];
        array[position] = value;
        return obj;
    }

    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
