/*
 * Byte-valued tag type; defaultTag is built with a null string and byte 2.
 */
package unnamed;

public final class ByteTag extends BaseTag {
    public static final ByteTag defaultTag = new ByteTag(null, (byte) 2);

    public ByteTag(String str, byte b) {
        super(str, b);
    }
}
