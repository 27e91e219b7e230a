package unnamed

import org.briviza.localguide.data.local.database.ChatDatabase_Impl

/** ChatDatabase_Impl's DAO factory for its lazies: kind 0 the session DAO, 1 the message DAO. */
class DaoProvider(private val db: ChatDatabase_Impl, private val kind: Byte) : () -> Any {
    override fun invoke(): Any = if (kind.toInt() == 0) ChatSessionDao_Impl(db) else ChatMessageDao_Impl(db)
}
