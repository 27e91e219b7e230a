/*
 * Wraps a HashSlotMap whose values are either single objects or ValueLists. removeLast pops from
 * the entry under the null key, and collectValues flattens every entry into one list. Equality,
 * hashing and text delegate to the wrapped map.
 */
package unnamed;

public final class MultiValueMap {
    public final HashSlotMap map;

    public MultiValueMap(HashSlotMap map) {
        this.map = map;
    }

    public static final Object removeLast(HashSlotMap map) {
        Object o = map.get((Object) null);
        if (o == null) {
            return null;
        }
        if (o instanceof ValueList) {
            ValueList list = (ValueList) o;
            // A list that drops to one element is collapsed back to that single value, and one
            // that becomes empty removes the key. For example, [a, b] returns b and leaves a
            // stored directly.
            if (!list.isEmpty()) {
                int lastIndex = list.size - 1;
                Object last = list.get(lastIndex);
                list.removeAt(lastIndex);
                if (list.isEmpty()) {
                    map.remove((Object) null);
                }
                if (list.size == 1) {
                    map.put((Object) null, list.first());
                }
                return last;
            }
            // An empty list stored under the key is reported through Errors.noSuchElement.
            Errors.noSuchElement("List is empty.");
            return null;
        }
        map.remove((Object) null);
        return o;
    }

    public static final ValueList collectValues(HashSlotMap map) {
        if (map.isEmpty()) {
            return EmptyLists.EMPTY;
        }
        ValueList result = new ValueList();
        // Each long in metadata packs eight control bytes, one per slot. A byte below 128 marks an
        // occupied slot whose value sits at values[i * 8 + j].
        Object[] values = map.values;
        long[] metadata = map.metadata;
        int last = metadata.length - 2;
        if (last >= 0) {
            int i = 0;
            while (true) {
                long slot = metadata[i];
                // Skip metadata groups in which no slot is occupied.
                if ((((~slot) << 7) & slot & 0x8080808080808080L) != 0x8080808080808080L) {
                    // For every group before last the shift yields 0, so all 8 slots are scanned.
                    // For the group at last, i - last is 0 and ~0 >>> 31 is 1, so only 7 slots are
                    // scanned and the loop then stops.
                    int bitCount = 8 - ((~(i - last)) >>> 31);
                    for (int j = 0; j < bitCount; j++) {
                        if ((255 & slot) < 128) {
                            Object value = values[(i << 3) + j];
                            // ValueLists are flattened into the result. A single value is added
                            // after the getClass call, which throws on null.
                            if (value instanceof ValueList) {
                                result.addAll((ValueList) value);
                            } else {
                                value.getClass();
                                result.add(value);
                            }
                        }
                        slot >>= 8;
                    }
                    if (bitCount != 8) {
                        break;
                    }
                }
                if (i == last) {
                    break;
                }
                i++;
            }
        }
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof MultiValueMap) {
            HashSlotMap other = ((MultiValueMap) obj).map;
            return this.map.equals(other);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.map.hashCode();
    }

    @Override
    public final String toString() {
        return "MultiValueMap(map=" + this.map + ")";
    }
}
