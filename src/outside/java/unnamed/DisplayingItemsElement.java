package unnamed;

final class DisplayingItemsElement extends NodeElement {
    public final ItemAnimatorRef animator;

    public DisplayingItemsElement(ItemAnimatorRef animator) {
        this.animator = animator;
    }

    @Override
    public final ModifierNodeBase create() {
        DisappearingItemsNode itemsNode = new DisappearingItemsNode();
        itemsNode.animator = this.animator;
        return itemsNode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisplayingItemsElement)) {
            return false;
        }
        return Objects2.areEqual(this.animator, ((DisplayingItemsElement) obj).animator);
    }

    @Override
    public final int hashCode() {
        // hashCode needs a non-null animator, while equals accepts null.
        return this.animator.hashCode();
    }

    @Override
    public final void update(ModifierNodeBase node) {
        DisappearingItemsNode itemsNode = (DisappearingItemsNode) node;
        ItemAnimatorRef current = itemsNode.animator;
        ItemAnimatorRef next = this.animator;
        // The animator is swapped only while the node is attached. The previous animator is reset
        // and its owner cleared before the new one is stored and owned by the node, and a detached
        // node keeps its old animator.
        if (!Objects2.areEqual(current, next) && itemsNode.nodeRef.isAttached) {
            ItemAnimatorRef previous = itemsNode.animator;
            previous.reset();
            previous.owner = null;
            itemsNode.animator = next;
            next.owner = itemsNode;
        }
    }

    @Override
    public final String toString() {
        return "DisplayingDisappearingItemsElement(animator=" + this.animator + ")";
    }
}
