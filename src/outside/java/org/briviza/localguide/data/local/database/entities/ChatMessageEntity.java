package org.briviza.localguide.data.local.database.entities;

import unnamed.HashUtils;
import unnamed.LongHashUtils;
import unnamed.rm;

/**
 * Value type for one stored message. Equality covers all six fields, so two rows with the same id
 * but different content are unequal.
 */
public final class ChatMessageEntity {
    public final long id;
    public final long sessionId;
    public final String role;
    public final String content;
    public final String thinking;
    public final long timestamp;

    public ChatMessageEntity(
            long id,
            long sessionId,
            String role,
            String content,
            String thinking,
            long timestamp) {
        this.id = id;
        this.sessionId = sessionId;
        this.role = role;
        this.content = content;
        this.thinking = thinking;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatMessageEntity)) {
            return false;
        }
        ChatMessageEntity other = (ChatMessageEntity) o;
        if (id != other.id) {
            return false;
        }
        if (sessionId != other.sessionId) {
            return false;
        }
        if (!rm.d(role, other.role)) {
            return false;
        }
        if (!rm.d(content, other.content)) {
            return false;
        }
        if (!rm.d(thinking, other.thinking)) {
            return false;
        }
        return timestamp == other.timestamp;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, so reordering them changes
        // every hash. For example, id 1 gives Long.hashCode(1) = 1, times 31 = 31.
        int result = Long.hashCode(id) * 31;
        result = LongHashUtils.mixLong(sessionId, result, 31);
        result = HashUtils.mixString(role, result, 31);
        result = HashUtils.mixString(content, result, 31);
        result = HashUtils.mixString(thinking, result, 31);
        // timestamp is added last, without a further multiply.
        return Long.hashCode(timestamp) + result;
    }

    @Override
    public final String toString() {
        // Prints content and thinking verbatim, so logging an entity writes out the full message
        // text.
        return "ChatMessageEntity(id=" + id + ", sessionId=" + sessionId + ", role=" + role + ", content=" + content
                + ", thinking=" + thinking + ", timestamp=" + timestamp + ")";
    }
}
