package unnamed

/**
 * The chat task a session runs, stored by name in chatsession.taskType. The order is the one
 * PromptLoader.categoryName reads by ordinal: water_hygiene, translation, forms, general_chat.
 */
enum class TaskType {
    WATER_HYGIENE,
    TRANSLATION,
    FORMS,
    GENERAL_CHAT;

    companion object {
        @JvmField
        val ALL: List<TaskType> = entries
    }
}
