/*
 * One row of chatsession. The constructor takes the fields in the order the data class declares,
 * prints and compares them: (id, title, taskType, createdAt).
 */
package org.briviza.localguide.data.local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import unnamed.ChatSession
import unnamed.TaskType

@Entity(tableName = "chatsession")
data class ChatSessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val title: String,

    // Stored as TaskType.name()
    val taskType: String,

    val createdAt: Long,
) {
    /** Unknown names never throw; they fall back to GENERAL_CHAT. */
    fun toDomain(): ChatSession {
        // HEALTH is checked before the lookup, so it maps to WATER_HYGIENE even if TaskType.ALL
        // has an entry with that name. Otherwise the first match in TaskType.ALL order wins.
        val type = if (taskType == "HEALTH") {
            // Stored "HEALTH" values map to WATER_HYGIENE
            TaskType.WATER_HYGIENE
        } else {
            TaskType.ALL.firstOrNull { it.name == taskType } ?: TaskType.GENERAL_CHAT
        }
        return ChatSession(id, title, type, createdAt)
    }
}
