/*
 * Composite node that keeps a SurfaceDrawer, plus the effect node of one painter, delegated
 * beneath it; useAlternate picks the alternate painter over the primary one. On attach it works
 * out the reverse flag, delegates the painter node and creates the drawer, which happens only
 * once. Later changes to parameters, locals or layout direction rebuild the painter delegation
 * where needed and push the same values into the drawer through update. reversed is derived from
 * reverseLayout, orientation and layout direction, and is recomputed whenever one of them may have
 * changed.
 */
package unnamed;

public final class ScrollingContainerNode extends CompositeNode implements LayoutChangeListener, ReadsObserver {
    public PopupParams params;
    public Axis orientation;
    public SurfaceEffect primaryPainter;
    public SurfaceEffect alternatePainter;
    public boolean useAlternate;
    public boolean enabled;
    public boolean reverseLayout;
    public InsetSpec inset;
    public ShapeSpec shape;
    public DensitySpec density;
    public EffectFactory key;
    public boolean reversed;

    /**
     * The painter node now delegated, or null. It is kept so that it can be undelegated before the
     * painter is switched.
     */
    public AttachableNode attachedNode;

    /**
     * Created on the first attach and reused after that. Later changes reach it through update,
     * not through a new drawer.
     */
    public SurfaceDrawer drawer;

    @Override
    public final void onAttachNode() {
        // reversed must be computed first because the drawer takes it as a constructor argument.
        reversed = computeReverse();
        updateDelegate();

        // onDetachNode only undelegates attachedNode, so a drawer kept from an earlier attach is
        // reused rather than rebuilt.
        if (drawer == null) {
            PopupParams params = this.params;
            SurfaceEffect painter = useAlternate ? alternatePainter : primaryPainter;
            InsetSpec inset = this.inset;
            Axis orientation = this.orientation;
            boolean enabled = this.enabled;
            boolean reverse = this.reversed;
            ShapeSpec shape = this.shape;
            DensitySpec density = this.density;
            SurfaceDrawer node = new SurfaceDrawer(painter, inset, shape, orientation, params, density, enabled, reverse);
            delegate(node);
            this.drawer = node;
        }
    }

    @Override
    public final void onDetachNode() {
        AttachableNode node = attachedNode;
        if (node != null) {
            // attachedNode keeps its value here, so the next attach delegates the same node again
            // through updateDelegate if that node is no longer attached.
            undelegate(node);
        }
    }

    @Override
    public final void onLocalsChanged() {
        // Only a change in the LocalSlots.effectFactory value, judged by Equality.equal, leads to
        // the rebuild below.
        EffectFactory newKey = (EffectFactory) LocalReader.read(this, LocalSlots.effectFactory);
        if (!Equality.equal(newKey, key)) {
            key = newKey;

            // alternatePainter is cleared on every factory change. With useAlternate set,
            // updateDelegate then finds no painter, and the drawer is updated with a null painter.
            alternatePainter = null;
            AttachableNode prev = attachedNode;
            if (prev != null) {
                undelegate(prev);
            }

            attachedNode = null;
            updateDelegate();

            SurfaceDrawer node = this.drawer;
            if (node != null) {
                PopupParams params = this.params;
                Axis orientation = this.orientation;
                SurfaceEffect painter = useAlternate ? alternatePainter : primaryPainter;
                boolean enabled = this.enabled;
                boolean reverse = this.reversed;
                node.update(painter, inset, shape, orientation, params, density, enabled, reverse);
            }
        }
    }

    /** Delegates to the current painter's node unless it is already attached. */
    public final void updateDelegate() {
        // There are three cases. If nothing is delegated, pick the painter that fits useAlternate.
        // If a node is delegated but detached, delegate it again. If it is still attached, do
        // nothing.
        AttachableNode node = attachedNode;
        if (node == null) {
            if (useAlternate) {
                // With the alternate painter in use, NodeTask kind 12 runs under
                // Snapshots.observeReads before the painter is picked.
                Snapshots.observeReads(this, new NodeTask(this, (byte) 12));
            }
            SurfaceEffect painter = useAlternate ? alternatePainter : primaryPainter;
            if (painter != null) {
                BaseNode next = painter.effectNode;
                // A painter node that is already attached is not delegated, and attachedNode stays
                // null in that case.
                if (!next.node.attached) {
                    delegate(next);
                    attachedNode = next;
                }
            }
        } else if (!((BaseNode) node).node.attached) {
            delegate(node);
        }
    }

    public final boolean computeReverse() {
        // Before attach there is no layout node to ask, so left-to-right is assumed.
        Direction layoutDirection = attached ? NodeUtils.layoutNode(this).layoutDirection : Direction.Ltr;
        Axis orientation = this.orientation;
        boolean reverse = reverseLayout;

        // For any non-vertical orientation in RTL, reversed equals reverseLayout; in every other
        // case it is the inverse. LTR with false gives true, RTL horizontal with false gives
        // false, and RTL vertical with false gives true.
        return (layoutDirection != Direction.Rtl || orientation == Axis.Vertical) ? !reverse : reverse;
    }

    /** Updates the node's parameters and the drawer. */
    public final void updateParams(
            SurfaceEffect primaryPainter,
            InsetSpec inset,
            ShapeSpec shape,
            Axis orientation,
            PopupParams params,
            DensitySpec density,
            boolean alternate,
            boolean enabled,
            boolean reversed) {

        // params and orientation are always stored. The painter node is swapped only when
        // useAlternate flips, or when the primary painter changes while it is the one in use.
        this.params = params;
        this.orientation = orientation;
        boolean alternateChanged = false;
        if (this.useAlternate != alternate) {
            this.useAlternate = alternate;
            alternateChanged = true;
        }

        boolean primaryChanged;
        if (!Equality.equal(this.primaryPainter, primaryPainter)) {
            this.primaryPainter = primaryPainter;
            primaryChanged = true;
        } else {
            primaryChanged = false;
        }

        if (alternateChanged || (primaryChanged && !alternate)) {
            AttachableNode node = attachedNode;
            if (node != null) {
                undelegate(node);
            }

            attachedNode = null;
            updateDelegate();
        }

        this.enabled = enabled;
        this.reverseLayout = reversed;
        this.inset = inset;
        this.shape = shape;
        this.density = density;
        // Recomputed after reverseLayout is stored, so it reflects the new value.
        this.reversed = computeReverse();
        SurfaceDrawer node = this.drawer;
        if (node != null) {
            // Before the first attach the drawer is null, and this call only stores the fields.
            node.update(alternate ? alternatePainter : primaryPainter, inset, shape, orientation, params, density, enabled, this.reversed);
        }
    }

    @Override
    public final void onLayoutDirectionChanged() {
        boolean newReverse = computeReverse();
        // Work happens only when the derived flag really changes. updateParams then recomputes
        // reversed from the same reverseLayout, which gives the same result.
        if (reversed != newReverse) {
            reversed = newReverse;

            PopupParams params = this.params;
            Axis orientation = this.orientation;
            boolean alternate = useAlternate;
            SurfaceEffect painter = alternate ? alternatePainter : primaryPainter;
            InsetSpec inset = this.inset;
            ShapeSpec shape = this.shape;
            DensitySpec density = this.density;
            boolean enabled = this.enabled;
            boolean reverse = this.reverseLayout;

            // Sends the current values again so that the drawer receives the new reverse flag.
            updateParams(painter, inset, shape, orientation, params, density, alternate, enabled, reverse);
        }
    }

    @Override
    public final boolean isAutoSizing() {
        return false;
    }
}
