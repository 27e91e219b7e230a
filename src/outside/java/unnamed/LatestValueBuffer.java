/*
 * Exposes the newest slot of a buffer as an Int state. getValue reads that slot and addToLatest
 * adds a delta to it, both under the buffer's own lock, so a read-modify-write cannot interleave
 * with another.
 */
package unnamed;

public final class LatestValueBuffer extends BufferBase implements StateFlow {

    public LatestValueBuffer(int replay, int extraBufferCapacity, BufferOverflow onBufferOverflow) {
        super(replay, extraBufferCapacity, onBufferOverflow);
    }

    @Override
    public final Object getValue() {
        int intValue;
        synchronized (this) {
            Object[] abufs = this.buffer;
            // The & with length-1 wraps the index into the array, which acts as a modulo only for
            // power-of-two lengths. Slot values must be Numbers.
            intValue = ((Number) abufs[(int) (this.head + (int) (getHeadPosition() + this.tail - this.head) - 1L) & abufs.length - 1]).intValue();
        }
        return Integer.valueOf(intValue);
    }

    public final void addToLatest(int delta) {
        synchronized (this) {
            Object[] abufs = this.buffer;
            int intValue = ((Number) abufs[(int) (this.head + (int) (getHeadPosition() + this.tail - this.head) - 1L) & abufs.length - 1]).intValue();
            abufs[(int) (this.head + (int) (getHeadPosition() + this.tail - this.head) - 1L) & abufs.length - 1] = Integer.valueOf(intValue + delta);
        }
    }
}
