package unnamed

import androidx.sqlite.SQLiteConnection
import org.briviza.localguide.data.local.database.entities.ChatMessageEntity

/** Room DAO write lambda: inserts one message row through the DAO's insert adapter. */
class EntityCall(private val dao: ChatMessageDao_Impl, private val entity: ChatMessageEntity) :
    (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) =
        dao.__insertAdapterOfChatMessageEntity.insert(connection, entity)
}
