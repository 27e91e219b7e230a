package unnamed

/** One turn of the conversation ChatViewModel hands to PromptBuilder. */
data class PromptMessage(val role: MessageSenderType, val content: String)
