/*
 * Immutable chat message record with field-by-field value equality. It also has a defaulting
 * constructor and a copy helper, and each uses an int mask to choose which arguments are ignored.
 * The primary constructor calls getClass on role, content and thinking, so a null in any of them
 * throws and every instance has non-null text.
 */
package unnamed;

public final class ChatMessage {

    public final long id;
    public final long sessionId;
    public final MessageSenderType role;
    public final String content;
    public final String thinking;
    public final long timestamp;
    public final boolean isError;
    public final boolean isTruncated;

    public ChatMessage(long id, long sessionId, MessageSenderType role, String content, String thinking, long timestamp, boolean isError, boolean isTruncated) {
        role.getClass();
        content.getClass();
        thinking.getClass();
        this.id = id;
        this.sessionId = sessionId;
        this.role = role;
        this.content = content;
        this.thinking = thinking;
        this.timestamp = timestamp;
        this.isError = isError;
        this.isTruncated = isTruncated;
    }

    /**
     * Mask bits pick defaults: bit 1 zeroes id, bit 16 empties thinking and bit 32 takes the
     * current clock instead of timestamp. isError and isTruncated are always false here. For
     * example, mask 49 (1|16|32) gives id 0, empty thinking and the time of the call.
     */
    public ChatMessage(long id, long sessionId, MessageSenderType role, String content, String thinking, long timestamp, int mask) {
        this((mask & 1) != 0 ? 0L : id, sessionId, role, content, (mask & 16) != 0 ? "" : thinking, (mask & 32) != 0 ? System.currentTimeMillis() : timestamp, false, false);
    }

    /**
     * A set mask bit keeps the original field and a clear bit takes the argument: 2 for sessionId,
     * 8 for content, 16 for thinking and 128 for isTruncated. id, role and timestamp always come
     * from the original. For isError a clear bit 64 yields true, not an argument, so mask 64 must
     * be set to keep a non-error message non-error.
     */
    public static ChatMessage copy(ChatMessage message, long newSessionId, String content, String thinking, boolean isTruncated, int mask) {
        long id = message.id;
        long sessionId = ((mask & 2) != 0) ? message.sessionId : newSessionId;
        MessageSenderType role = message.role;
        if ((mask & 8) != 0) content = message.content;
        if ((mask & 16) != 0) thinking = message.thinking;
        long timestamp = message.timestamp;
        boolean isError = ((mask & 64) != 0) ? message.isError : true;
        boolean isTruncatedFinal = ((mask & 128) != 0) ? message.isTruncated : isTruncated;

        // These checks throw when content or thinking is passed as null while its mask bit is
        // clear.
        message.getClass();
        role.getClass();
        content.getClass();
        thinking.getClass();
        return new ChatMessage(id, sessionId, role, content, thinking, timestamp, isError, isTruncatedFinal);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChatMessage)) return false;
        ChatMessage message = (ChatMessage) other;
        return this.id == message.id
            && this.sessionId == message.sessionId
            && this.role == message.role
            && Equality.areEqual(this.content, message.content)
            && Equality.areEqual(this.thinking, message.thinking)
            && this.timestamp == message.timestamp
            && this.isError == message.isError
            && this.isTruncated == message.isTruncated;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, using the same fields equals
        // compares, so equal messages hash alike.
        int hash = Long.hashCode(this.id) * 31;
        int result = HashHelpers.hashLong(this.sessionId, hash, 31);
        result = (this.role.hashCode() + result) * 31;
        result = HashHelpers.hashObject(this.content, result, 31);
        result = HashHelpers.hashObject(this.thinking, result, 31);
        result = HashHelpers.hashLong(this.timestamp, result, 31);
        result = HashMixer.mixBoolean(result, 31, this.isError);
        return result + Boolean.hashCode(this.isTruncated);
    }

    @Override
    public final String toString() {
        return "ChatMessage(id=" + this.id + ", sessionId=" + this.sessionId + ", role=" + this.role + ", content=" + this.content + ", thinking=" + this.thinking + ", timestamp=" + this.timestamp + ", isError=" + this.isError + ", isTruncated=" + this.isTruncated + ")";
    }
}
