/*
 * A sequence whose kind byte picks the iterator. Kind 0 walks a character sequence with a
 * two-argument handler, kinds 1 and 2 give mapping and grouping iterators, and any other kind
 * gives a second mapping variant.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MultiKindSequence implements Sequence {
    public final byte kind;
    public final Object source;
    public final Object transform;

    public MultiKindSequence(CharSequence charSequence, Function2 handler) {
        this.kind = 0;
        // getClass throws NullPointerException on a null charSequence, so a null source fails here
        // at construction.
        charSequence.getClass();
        this.source = charSequence;
        this.transform = handler;
    }

    public MultiKindSequence(Object source, Function1 transform, byte kind) {
        this.kind = kind;
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new CharIterator(this);
            case 1:
                return new MappingIterator(this);
            case 2:
                return new GroupingIterator(this);
            default:
                return new MappingIterator(this, (byte) 0);
        }
    }
}
