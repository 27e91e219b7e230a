/*
 * One row of chatmessage: role holds a MessageSenderType name. Equality covers all six fields, so
 * two rows with the same id but different content are unequal.
 */
package org.briviza.localguide.data.local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chatmessage")
data class ChatMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val sessionId: Long,
    val role: String,
    val content: String,
    val thinking: String,
    val timestamp: Long,
)
