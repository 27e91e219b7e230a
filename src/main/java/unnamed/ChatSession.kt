package unnamed

/** A stored chat as the sessions list shows it (ChatSessionEntity.toDomain). */
data class ChatSession(val id: Long, val title: String, val taskType: TaskType, val createdAt: Long)
