/*
 * Room-generated implementation of ChatMessageDao (Room 2.7 shape). Its insert adapter and row
 * reader serve the lambdas ChatRepository runs on the database: EntityCall and IdQuery.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import org.briviza.localguide.data.local.database.entities.ChatMessageEntity

class ChatMessageDao_Impl(val db: RoomDatabase) : ChatMessageDao {
    val __insertAdapterOfChatMessageEntity = object : EntityInsertAdapter<ChatMessageEntity>() {
        // nullif turns id 0 into NULL, so SQLite assigns a new rowid. Any other id is inserted as
        // given, and OR ABORT fails the statement if that id already exists.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `chatmessage` (`id`,`sessionId`,`role`,`content`,`thinking`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?)"

        // Indices 1 to 6 follow the column list in the query, so changing the order of one means
        // changing the other.
        override fun bind(statement: SQLiteStatement, entity: ChatMessageEntity) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.sessionId)
            statement.bindText(3, entity.role)
            statement.bindText(4, entity.content)
            statement.bindText(5, entity.thinking)
            statement.bindLong(6, entity.timestamp)
        }
    }

    /**
     * readMessage copies the row a stepped statement is on. Columns are found by name, so any
     * column order in the query works, and a missing column throws.
     */
    companion object {
        /** The chatmessage row the statement is on. */
        fun readMessage(stmt: SQLiteStatement) = ChatMessageEntity(
            stmt.getLong(getColumnIndexOrThrow(stmt, "id")),
            stmt.getLong(getColumnIndexOrThrow(stmt, "sessionId")),
            stmt.getText(getColumnIndexOrThrow(stmt, "role")),
            stmt.getText(getColumnIndexOrThrow(stmt, "content")),
            stmt.getText(getColumnIndexOrThrow(stmt, "thinking")),
            stmt.getLong(getColumnIndexOrThrow(stmt, "timestamp")),
        )
    }
}
