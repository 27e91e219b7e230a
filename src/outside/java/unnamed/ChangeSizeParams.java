/*
 * Immutable value object that holds an alignment, a size function and an animation spec, and is
 * compared and hashed by all three fields.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ChangeSizeParams {
    public final ContentAlignment alignment;
    public final DefaultShape animationSpec;
    public final Function1 size;

    public ChangeSizeParams(ContentAlignment alignment, Function1 function1, DefaultShape animationSpec) {
        this.alignment = alignment;
        this.size = function1;
        this.animationSpec = animationSpec;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeSizeParams)) {
            return false;
        }
        ChangeSizeParams changeSizeParams = (ChangeSizeParams) obj;
        // The size function is compared through EqualityHelper.isEqual, while alignment and
        // animationSpec use their own equals and so must not be null.
        if (!this.alignment.equals(changeSizeParams.alignment) || !EqualityHelper.isEqual(this.size, changeSizeParams.size) || !this.animationSpec.equals(changeSizeParams.animationSpec)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the three hashes with factor 31 in field order, then adds 1231, which is
        // Boolean.hashCode(true); this matches the clip flag that toString always reports as true.
        return ((this.animationSpec.hashCode() + ((this.size.hashCode() + (this.alignment.hashCode() * 31)) * 31)) * 31) + 1231;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ChangeSize(alignment=");
        sb.append(this.alignment);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(", animationSpec=");
        sb.append(this.animationSpec);
        sb.append(", clip=true)");
        return sb.toString();
    }
}
