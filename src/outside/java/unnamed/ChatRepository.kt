/*
 * Maps chat messages and sessions between domain objects and database entities. Messages are
 * written through the DAO's database and read back for one session from the first emission of a
 * query flow on the chatmessage table. Sessions are looked up on the data source's database.
 */
package unnamed

import kotlinx.coroutines.flow.first
import org.briviza.localguide.data.local.database.entities.ChatMessageEntity
import org.briviza.localguide.data.local.database.entities.ChatSessionEntity

class ChatRepository(val source: ChatDataSource, val chatDao: ChatDao) {

    suspend fun insertMessage(message: ChatMessage) {
        val entity = ChatMessageEntity(
            id = message.id,
            sessionId = message.sessionId,
            role = message.role.name,
            content = message.content,
            thinking = message.thinking,
            timestamp = message.timestamp,
        )
        // Writable, inside a transaction
        DbUtils.runOnDatabase(chatDao.db, false, true, EntityCall(chatDao, entity, 11.toByte()))
    }

    /**
     * Only the first emission is taken, so the result is a one-time snapshot, not a live stream; a
     * stored role that matches no MessageSenderType constant makes valueOf throw
     * IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadMessages(sessionId: Long): List<ChatMessage> =
        (QueryFlows.createQueryFlow(chatDao.db, arrayOf("chatmessage"), IdQuery(sessionId, 2.toByte()))
            .first() as Iterable<ChatMessageEntity>).map { entity ->
            ChatMessage(
                id = entity.id,
                sessionId = entity.sessionId,
                role = MessageSenderType.valueOf(entity.role),
                content = entity.content,
                thinking = entity.thinking,
                timestamp = entity.timestamp,
            )
        }

    // Read-only, outside a transaction
    suspend fun loadSession(localGuideId: Long) = (when (source.kind) {
        0 -> DbUtils.runOnDatabase(source.db, true, false, IdQuery(localGuideId, 3.toByte()))
        else -> DbUtils.runOnDatabase(source.db, true, false, IdQuery(localGuideId, 6.toByte()))
    } as ChatSessionEntity?)?.toDomain()
}
