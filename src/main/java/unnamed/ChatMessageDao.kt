package unnamed

/**
 * Room DAO for chatmessage; ChatMessageDao_Impl is its generated implementation. Its insert and
 * query run in ChatRepository through the impl's lambdas (EntityCall, IdQuery).
 */
interface ChatMessageDao
