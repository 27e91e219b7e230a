/*
 * Room-generated implementation of ChatSessionDao (Room 2.7 shape): each method runs its statement
 * on a connection from performSuspending or createFlow, binding its parameters.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import org.briviza.localguide.data.local.database.entities.ChatSessionEntity

class ChatSessionDao_Impl(val db: RoomDatabase) : ChatSessionDao {
    /**
     * nullif maps id 0 to NULL, so SQLite picks a new id. Any other id is kept, and OR ABORT fails
     * on one that already exists.
     */
    private val __insertAdapterOfChatSessionEntity = object : EntityInsertAdapter<ChatSessionEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `chatsession` (`id`,`title`,`taskType`,`createdAt`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ChatSessionEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.taskType)
            statement.bindLong(4, entity.createdAt)
        }
    }

    /**
     * Runs as a write transaction, and the value returned is the new row's id.
     */
    override suspend fun insertSession(session: ChatSessionEntity): Long =
        performSuspending(db, false, true) { connection ->
            __insertAdapterOfChatSessionEntity.insertAndReturnId(connection, session)
        }

    /**
     * Re-queries whenever chatsession changes; changes to chatmessage alone do not emit.
     */
    override fun getAllSessions(): Flow<List<ChatSessionEntity>> =
        createFlow(db, false, arrayOf("chatsession")) { connection ->
            connection.prepare("SELECT * FROM chatsession ORDER BY createdAt DESC").use { stmt ->
                val result = mutableListOf<ChatSessionEntity>()
                // Rows are read in the query's order, newest createdAt first, and an empty table
                // yields an empty list.
                while (stmt.step()) result.add(readSession(stmt))
                result
            }
        }

    /**
     * Both deletes run in one write transaction, so the messages and the session go together or
     * not at all. Messages go first, so none is left pointing at a removed session. An unknown id
     * deletes nothing and does not fail.
     */
    override suspend fun deleteSession(id: Long) =
        performSuspending(db, false, true) { connection ->
            connection.prepare("DELETE FROM chatmessage WHERE sessionId = ?").use { stmt ->
                stmt.bindLong(1, id)
                stmt.step()
            }
            connection.prepare("DELETE FROM chatsession WHERE id = ?").use { stmt ->
                stmt.bindLong(1, id)
                stmt.step()
            }
            // The block returns Unit to match the method's type.
            Unit
        }

    /**
     * Columns are found by name, so SELECT * works whatever the column order.
     */
    companion object {
        /** The chatsession row the statement is on. */
        fun readSession(stmt: SQLiteStatement) = ChatSessionEntity(
            stmt.getLong(getColumnIndexOrThrow(stmt, "id")),
            stmt.getText(getColumnIndexOrThrow(stmt, "title")),
            stmt.getText(getColumnIndexOrThrow(stmt, "taskType")),
            stmt.getLong(getColumnIndexOrThrow(stmt, "createdAt")),
        )
    }
}
