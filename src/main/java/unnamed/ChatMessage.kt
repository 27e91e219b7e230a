/*
 * Immutable chat message record with field-by-field value equality. A new message takes id 0,
 * empty thinking and the current clock unless given; it is neither an error nor truncated.
 */
package unnamed

data class ChatMessage(
    val id: Long = 0L,
    val sessionId: Long,
    val role: MessageSenderType,
    val content: String,
    val thinking: String = "",
    val timestamp: Long = System.currentTimeMillis(),
    val isError: Boolean = false,
    val isTruncated: Boolean = false,
)
