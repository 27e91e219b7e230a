package unnamed

import kotlinx.coroutines.flow.Flow
import org.briviza.localguide.data.local.database.entities.ChatSessionEntity

/** Room DAO for chatsession; ChatSessionDao_Impl is its generated implementation. */
interface ChatSessionDao {
    /** Inserts a session (id 0 takes a new one) and returns its id. */
    suspend fun insertSession(session: ChatSessionEntity): Long

    /** All sessions, newest first, re-read on every change to chatsession. */
    fun getAllSessions(): Flow<List<ChatSessionEntity>>

    /** Deletes the session and its messages in one transaction. */
    suspend fun deleteSession(id: Long)
}
