/*
 * Maps chat messages and sessions between domain objects and database entities. Messages are
 * written through the DAO's database and read back for one session from the first emission of a
 * query flow on the chatmessage table. Sessions are looked up, listed and deleted through the
 * session DAO. Reported messages are appended to reportFile.
 */
package unnamed

import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.briviza.localguide.data.local.database.entities.ChatMessageEntity
import org.briviza.localguide.data.local.database.entities.ChatSessionEntity

class ChatRepository(val sessionDao: ChatSessionDao_Impl, val chatDao: ChatMessageDao_Impl, val reportFile: File) {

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
        performSuspending(chatDao.db, false, true, EntityCall(chatDao, entity))
    }

    /**
     * Only the first emission is taken, so the result is a one-time snapshot, not a live stream; a
     * stored role that matches no MessageSenderType constant makes valueOf throw
     * IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadMessages(sessionId: Long): List<ChatMessage> =
        (createFlow(chatDao.db, false, arrayOf("chatmessage"), IdQuery(sessionId, 2.toByte()))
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
    suspend fun loadSession(localGuideId: Long) =
        (performSuspending(sessionDao.db, true, false, IdQuery(localGuideId, 3.toByte())) as ChatSessionEntity?)
            ?.toDomain()

    /** The sessions list, newest first, updated on every change to chatsession. */
    fun getAllSessions(): Flow<List<ChatSession>> =
        sessionDao.getAllSessions().map { sessions -> sessions.map { it.toDomain() } }

    /** Deletes the session and its messages. */
    suspend fun deleteSession(id: Long) = sessionDao.deleteSession(id)

    /** Keeps the reported message: appends it, as its toString and a newline, to reportFile. */
    fun reportMessage(message: ChatMessage) = reportFile.appendText("$message\n")
}
