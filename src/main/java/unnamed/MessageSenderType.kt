package unnamed

/** Who wrote a chat message; stored by name in chatmessage.role. */
enum class MessageSenderType { USER, ASSISTANT }
