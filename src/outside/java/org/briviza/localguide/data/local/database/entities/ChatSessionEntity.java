package org.briviza.localguide.data.local.database.entities;

import java.util.Iterator;

import unnamed.ChatSession;
import unnamed.HashUtils;
import unnamed.TaskType;
import unnamed.rm;

public final class ChatSessionEntity {
    public final long id;
    public final String title;

    // Stored as TaskType.name()
    public final String taskType;

    public final long createdAt;

    /**
     * The parameter order (id, createdAt, title, taskType) differs from the field order. Both
     * strings have the same type, so swapping title and taskType still compiles but stores the
     * wrong values.
     */
    public ChatSessionEntity(
            long id,
            long createdAt,
            String title,
            String taskType) {
        this.id = id;
        this.title = title;
        this.taskType = taskType;
        this.createdAt = createdAt;
    }

    /**
     * taskType must be non-null, because name.equals is called on it first. Unknown names never
     * throw; they fall back to GENERAL_CHAT.
     */
    public final ChatSession toDomain() {
        String name = this.taskType;
        TaskType taskType;

        // HEALTH is checked before the lookup, so it maps to WATER_HYGIENE even if TaskType.ALL
        // has an entry with that name.
        if (!name.equals("HEALTH")) {
            taskType = null;
            Iterator it = TaskType.ALL.iterator();

            TaskType taskType2;
            while (it.hasNext()) {
                taskType2 = (TaskType) it.next();
                // The first match in TaskType.ALL order wins.
                if (rm.d(taskType2.name(), name)) {
                    taskType = taskType2;
                    break;
                }
            }

            if (taskType == null) taskType = TaskType.GENERAL_CHAT;
        } else {
            // Stored "HEALTH" values map to WATER_HYGIENE
            taskType = TaskType.WATER_HYGIENE;
        }
        return new ChatSession(this.id, this.title, taskType, this.createdAt);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatSessionEntity)) {
            return false;
        }
        ChatSessionEntity other = (ChatSessionEntity) o;
        if (id != other.id) {
            return false;
        }
        if (!rm.d(title, other.title)) {
            return false;
        }
        if (!rm.d(taskType, other.taskType)) {
            return false;
        }
        return createdAt == other.createdAt;
    }

    @Override
    public final int hashCode() {
        // Same fold as ChatMessageEntity. For example, id 2 gives 2 * 31 = 62 before title is
        // mixed in, and createdAt is added last.
        int result = Long.hashCode(id) * 31;
        result = HashUtils.mixString(title, result, 31);
        result = HashUtils.mixString(taskType, result, 31);
        return Long.hashCode(createdAt) + result;
    }

    @Override
    public final String toString() {
        return "ChatSessionEntity(id=" + id + ", title=" + title + ", taskType=" + taskType + ", createdAt=" + createdAt + ")";
    }
}
