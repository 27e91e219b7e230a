package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A fixed-size chunk of slots in a linked list of chunks.
 */
public final class ChunkNode extends ChunkBase {

    public final SlotChannel tree;
    /**
     * Holds 2 * [getSize] cells: the odd cell of each slot holds its state,
     * the even cell a value attached to the slot.
     */
    public final AtomicReferenceArray slots;

    public ChunkNode(long id, ChunkNode chunkNode, SlotChannel tree, int i) {
        super(id, chunkNode, i);
        this.tree = tree;
        // Each slot takes two cells. For example, slot 3 uses value cell 6 and state cell 7.
        this.slots = new AtomicReferenceArray(ChunkStates.CHUNK_SIZE * 2);
    }

    @Override
    public final int getSize() {
        return ChunkStates.CHUNK_SIZE;
    }

    @Override
    public final void tryResume(int i, ExecContext exit) {
        boolean upper = i >= ChunkStates.CHUNK_SIZE;
        if (upper) {
            i -= ChunkStates.CHUNK_SIZE;
        }
        int valueIndex = 2 * i;
        this.slots.get(valueIndex);
        while (true) {
            Object slot = getSlot(i);
            boolean isWaiter = slot instanceof SuspendedWaiter;
            SlotChannel channel = this.tree;
            if (isWaiter || (slot instanceof WrappedWaiter)) {
                // Only the caller whose CAS installs the cancelled marker clears the value and
                // finishes the chunk. A caller that loses re-reads the slot and tries again.
                if (!compareAndSetSlot(i, slot, upper ? ChunkStates.CANCELLED_UPPER : ChunkStates.CANCELLED_LOWER)) {
                    continue;
                }
                setSlotState(i, null);
                // The tree is notified only for lower-half cancellations.
                finishChunk(i, !upper);
                if (upper) {
                    channel.getClass();
                }
                return;
            }
            if (slot == ChunkStates.CANCELLED_UPPER || slot == ChunkStates.CANCELLED_LOWER) {
                setSlotState(i, null);
                if (upper) {
                    channel.getClass();
                }
                return;
            }
            // These states are transient; retry until the slot settles.
            if (slot == ChunkStates.BUSY_STATE || slot == ChunkStates.SPIN_STATE) {
                continue;
            }
            // Any state not listed above is reported as unexpected.
            if (!(slot == ChunkStates.DONE_STATE || slot == ChunkStates.EMPTY_STATE || slot == ChunkStates.CLOSED_STATE)) {
                ErrorUtils.unexpected(slot, "unexpected state: ");
            }
            return;
        }
    }

    /**
     * Updates the state of the slot.
     */
    public final boolean compareAndSetSlot(int i, Object expected, Object update) {
        int stateIndex = 2 * i + 1;
        // Returns false only after the state cell is seen holding something other than expected.
        do {
            if (this.slots.compareAndSet(stateIndex, expected, update)) {
                return true;
            }
        } while (this.slots.get(stateIndex) == expected);
        return false;
    }

    /**
     * Returns the slot state.
     *
     * @param i index
     * @return slot state
     */
    public final Object getSlot(int i) {
        return this.slots.get(i * 2 + 1);
    }

    /**
     * Sets the value attached to the slot.
     */
    public final void setSlotState(int i, Object value) {
        this.slots.set(i * 2, value);
    }

    /**
     * Sets the state of the slot.
     *
     * @param i     index
     * @param state slot state value
     */
    public final void setSlotValue(int i, Object state) {
        this.slots.set((i * 2) + 1, state);
    }

    public final void finishChunk(int index, boolean notifyTree) {
        if (notifyTree) {
            SlotChannel channel = this.tree;
            channel.getClass();
            // Global slot number is index + id * CHUNK_SIZE. For example, chunk 2, index 5 gives 2
            // * CHUNK_SIZE + 5.
            channel.onSlotCancelled(((long) index) + (id * ((long) ChunkStates.CHUNK_SIZE)));
        }
        onSlotCleared();
    }
}
