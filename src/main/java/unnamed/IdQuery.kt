package unnamed

import androidx.sqlite.SQLiteConnection

/**
 * Room DAO query lambda with the id bound, chosen by kind: 2 gives the messages of session id in
 * the order they were written (List<ChatMessageEntity>), 3 the session row id (or null).
 */
class IdQuery(private val id: Long, private val kind: Byte) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind.toInt()) {
        2 -> connection.prepare("SELECT * FROM chatmessage WHERE sessionId = ? ORDER BY timestamp, id").use { stmt ->
            stmt.bindLong(1, id)
            val result = mutableListOf<Any>()
            while (stmt.step()) result.add(ChatMessageDao_Impl.readMessage(stmt))
            result
        }
        else -> connection.prepare("SELECT * FROM chatsession WHERE id = ?").use { stmt ->
            stmt.bindLong(1, id)
            if (stmt.step()) ChatSessionDao_Impl.readSession(stmt) else null
        }
    }
}
