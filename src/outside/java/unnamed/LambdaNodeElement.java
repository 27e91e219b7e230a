/*
 * Describes a LambdaNode by its block. create builds a node and wires an observer to it, update
 * only swaps the block into an existing node, and two elements are equal only when they hold the
 * identical block instance.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

final class LambdaNodeElement extends NodeElement {
    public final Function2 block;

    public LambdaNodeElement(Function2 function) {
        this.block = function;
    }

    @Override
    public final Node create() {
        LambdaNode node = new LambdaNode();
        node.block = this.block;
        NodeBinding binding = new NodeBinding(node, (byte) 2);
        NodeObserver observer = new NodeObserver();
        observer.binding = binding;
        // The observer is attached before the node is returned.
        node.attachObserver(observer);
        return node;
    }

    @Override
    public final void update(Node node) {
        LambdaNode lambdaNode = (LambdaNode) node;
        lambdaNode.block = this.block;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof LambdaNodeElement) {
            Function2 otherBlock = ((LambdaNodeElement) other).block;
            if (this.block == otherBlock) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing goes through the block, so a null block throws here.
        return this.block.hashCode();
    }
}
