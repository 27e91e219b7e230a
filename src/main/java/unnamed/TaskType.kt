package unnamed

/** The chat task a session runs, stored by name in chatsession.taskType. */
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
