/*
 * Tracks one tree node's layout phase and its pending measure and layout work, keeping per-subtree
 * counters so a non-zero count means the node or something below it still has work. Each flag pair
 * (layingOut with lookaheadLayingOut, measurePending with lookaheadMeasurePending) adds at most
 * one to its counter, and a counter crossing zero moves the parent's counter by one, recursively
 * up the tree. updateFlags raises these flags from the node's current phase, remeasureLookahead
 * runs a lookahead measure pass under read observation, and propagateValues refreshes dirty cached
 * data from the coordinators and invalidates the parent.
 */
package unnamed;

public final class MeasurePassState {

    public final TreeNode layoutNode;

    public LayoutPhase layoutState;

    public LookaheadPass lookaheadDelegate;

    public boolean layingOut;

    public boolean measured;

    /**
     * The own flag pair adds one, plus one for each child whose count is non-zero.
     */
    public int layoutPendingCount;

    /**
     * Same scheme as layoutPendingCount, for the measure flag pair.
     */
    public int measurePendingCount;

    public final MeasurePass delegate;
    public boolean lookaheadLayingOut;
    public boolean lookaheadMeasured;
    public int lookaheadMeasureRequestCount;
    public boolean lookaheadMeasurePending;
    public boolean lookaheadRemeasureRequested;
    public boolean measurePending;
    public boolean relayoutRequested;
    public boolean remeasureRequested;
    public int measureRequestCount;

    public MeasurePassState(TreeNode layoutNode) {
        this.layoutNode = layoutNode;
        this.layoutState = LayoutPhase.Idle;
        this.delegate = new MeasurePass(this);
    }

    public final LayoutCoordinator getCoordinator() {
        return (LayoutCoordinator) this.layoutNode.chain.outer;
    }

    public final void updateFlags() {
        // Reads the phase through layoutNode.measureState, not this.layoutState.
        LayoutPhase phase = this.layoutNode.measureState.layoutState;
        LayoutPhase lookaheadLayingOutPhase = LayoutPhase.LookaheadLayingOut;
        LayoutPhase layingOutPhase = LayoutPhase.LayingOut;
        if (phase == layingOutPhase || phase == lookaheadLayingOutPhase) {
            // Either layout phase sets layingOut when the delegate is placing and
            // lookaheadLayingOut otherwise.
            if (this.delegate.placing) {
                setLayingOut(true);
            } else {
                setLookaheadLayingOut(true);
            }
        }
        // Only the lookahead layout phase also marks measure pending, on the lookahead side when
        // an active lookahead pass exists.
        if (phase == lookaheadLayingOutPhase) {
            LookaheadPass lookahead = this.lookaheadDelegate;
            if (lookahead != null && lookahead.active) {
                setLookaheadMeasurePending(true);
                return;
            }
            setMeasurePending(true);
        }
    }

    public final void remeasureLookahead(long constraints) {
        LookaheadPass lookahead = this.lookaheadDelegate;
        // Does nothing without a lookahead pass; every state change below goes to lookahead.owner
        // rather than to this directly.
        if (lookahead != null) {
            MeasurePassState owner = lookahead.owner;
            // The phase stays LookaheadMeasuring only while the measure block runs and is set back
            // to Idle at the end.
            owner.layoutState = LayoutPhase.LookaheadMeasuring;
            TreeNode node = owner.layoutNode;
            owner.lookaheadRemeasureRequested = false;
            lookahead.constraints = constraints;
            NodeSnapshotObserver snapshotObserver = ((OwnerView) NodeOwners.ownerOf(node)).getSnapshotObserver();
            MeasureBlock measureBlock = lookahead.measureBlock;
            ReadCallback callback = snapshotObserver.lookaheadMeasureCallback;

            // Runs measureBlock while the snapshot observer records the state reads for node under
            // the lookahead measure callback.
            snapshotObserver.observer.observeReads(node, callback, measureBlock);
            owner.lookaheadMeasured = true;
            owner.measured = true;
            // Inside a lookahead scope both lookahead measure and lookahead layout are flagged on
            // the owner's delegate; otherwise only needsMeasure.
            if (LayoutChecks.isInLookaheadScope(node)) {
                owner.delegate.needsLookaheadMeasure = true;
                owner.delegate.needsLookaheadLayout = true;
            } else {
                owner.delegate.needsMeasure = true;
            }
            owner.layoutState = LayoutPhase.Idle;
        }
    }

    // Propagates to the parent whenever the count switches between zero and non-zero.
    public final void updateLayoutPendingCount(int count) {
        int previous = this.layoutPendingCount;
        this.layoutPendingCount = count;
        // Compares zero-ness before and after: 0 to 3 adds one to the parent, 3 to 0 subtracts
        // one, and 2 to 3 leaves the parent alone.
        if ((previous == 0 ? 1 : 0) != (count == 0 ? 1 : 0)) {
            // Recursion stops where parent() gives null or the parent has no measureState.
            TreeNode parent = this.layoutNode.parent();
            MeasurePassState parentState = parent != null ? parent.measureState : null;
            if (parentState != null) {
                int parentCount = parentState.layoutPendingCount;
                if (count == 0) {
                    parentState.updateLayoutPendingCount(parentCount - 1);
                    return;
                }
                parentState.updateLayoutPendingCount(parentCount + 1);
            }
        }
    }

    // Propagates to the parent whenever the count switches between zero and non-zero.
    public final void updateMeasurePendingCount(int count) {
        int previous = this.measurePendingCount;
        this.measurePendingCount = count;
        if ((previous == 0 ? 1 : 0) != (count == 0 ? 1 : 0)) {
            TreeNode parent = this.layoutNode.parent();
            MeasurePassState parentState = parent != null ? parent.measureState : null;
            if (parentState != null) {
                int parentCount = parentState.measurePendingCount;
                if (count == 0) {
                    parentState.updateMeasurePendingCount(parentCount - 1);
                    return;
                }
                parentState.updateMeasurePendingCount(parentCount + 1);
            }
        }
    }


    /**
     * Worked example for a pair starting false with count 0: setLayingOut(true) makes it 1,
     * setLookaheadLayingOut(true) keeps 1, setLayingOut(false) keeps 1 because the partner is
     * still set, and setLookaheadLayingOut(false) returns it to 0.
     */
    public final void setLookaheadLayingOut(boolean value) {
        // Repeated calls with the current value change nothing, so one flag is never counted
        // twice.
        if (this.lookaheadLayingOut != value) {
            this.lookaheadLayingOut = value;
            if (value && !this.layingOut) {
                updateLayoutPendingCount(this.layoutPendingCount + 1);
                return;
            }
            if (!value && !this.layingOut) {
                updateLayoutPendingCount(this.layoutPendingCount - 1);
            }
        }
    }

    public final void setLayingOut(boolean value) {
        if (this.layingOut != value) {
            this.layingOut = value;
            if (value && !this.lookaheadLayingOut) {
                updateLayoutPendingCount(this.layoutPendingCount + 1);
                return;
            }
            if (!value && !this.lookaheadLayingOut) {
                updateLayoutPendingCount(this.layoutPendingCount - 1);
            }
        }
    }

    /**
     * Same pairing as the layout setters, with lookaheadMeasurePending as the partner flag.
     */
    public final void setMeasurePending(boolean value) {
        if (this.measurePending != value) {
            this.measurePending = value;
            if (value && !this.lookaheadMeasurePending) {
                updateMeasurePendingCount(this.measurePendingCount + 1);
                return;
            }
            if (!value && !this.lookaheadMeasurePending) {
                updateMeasurePendingCount(this.measurePendingCount - 1);
            }
        }
    }

    public final void setLookaheadMeasurePending(boolean value) {
        if (this.lookaheadMeasurePending != value) {
            this.lookaheadMeasurePending = value;
            if (value && !this.measurePending) {
                updateMeasurePendingCount(this.measurePendingCount + 1);
                return;
            }
            if (!value && !this.measurePending) {
                updateMeasurePendingCount(this.measurePendingCount - 1);
            }
        }
    }

    public final void propagateValues() {
        MeasurePass measurePassDelegate = this.delegate;
        MeasurePassState owner = measurePassDelegate.owner;
        // Refreshes only when data exists on either side and the dirty bit is set; the refresh
        // then makes the parent remeasure.
        if ((measurePassDelegate.data != null || owner.getCoordinator().getData() != null) && measurePassDelegate.dataDirty) {
            measurePassDelegate.dataDirty = false;
            measurePassDelegate.data = owner.getCoordinator().getData();
            TreeNode parent = this.layoutNode.parent();
            if (parent != null) {
                TreeNode.invalidateMeasure(parent, false, 7);
            }
        }
        LookaheadPass lookahead = this.lookaheadDelegate;
        if (lookahead != null) {
            MeasurePassState lookaheadOwner = lookahead.owner;

            // Returning here only skips the lookahead half, since the main data was handled above.
            if (lookahead.data == null && lookaheadOwner.getCoordinator().getLookahead().coordinator.getData() == null) {
                return;
            }
            if (lookahead.dataDirty) {
                lookahead.dataDirty = false;
                lookahead.data = lookaheadOwner.getCoordinator().getLookahead().coordinator.getData();
                // Inside a lookahead scope the parent's regular measure is invalidated; outside
                // it, the parent's lookahead measure.
                if (LayoutChecks.isInLookaheadScope(this.layoutNode)) {
                    TreeNode parent = this.layoutNode.parent();
                    if (parent != null) {
                        TreeNode.invalidateMeasure(parent, false, 7);
                        return;
                    }
                    return;
                }
                TreeNode parent = this.layoutNode.parent();
                if (parent != null) {
                    TreeNode.invalidateLookaheadMeasure(parent, false, 7);
                }
            }
        }
    }

}
