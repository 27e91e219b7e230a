/*
 * Tests ChatRepository against the real ChatDatabase on the Robolectric application: ordering of
 * sessions, the round trip of messages, the live sessions flow, deletes that take a session's
 * messages with them, and how stored names map back to enum values. Each test instance builds its
 * own database and closes it after the test. Sessions are written straight through the session
 * DAO, while messages go through the repository. Reports are written to reports.txt in the app's
 * files directory.
 */
package org.briviza.localguide

import androidx.room.util.performSuspending
import java.io.File
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.briviza.localguide.data.local.database.ChatDatabase
import org.briviza.localguide.data.local.database.entities.ChatMessageEntity
import org.briviza.localguide.data.local.database.entities.ChatSessionEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ChatMessage
import unnamed.ChatMessageDao_Impl
import unnamed.ChatRepository
import unnamed.ChatSession
import unnamed.ChatSessionDao_Impl
import unnamed.EntityCall
import unnamed.MessageSenderType
import unnamed.TaskType

@RunWith(RobolectricTestRunner::class)
class ChatStorageTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = ChatDatabase.build(context)
    private val reports = File(context.filesDir, "reports.txt")
    /**
     * The repository is given the DAO implementations, cast from the database's getters, and the
     * reports file it appends to.
     */
    private val repo = ChatRepository(
        db.chatSessionDao() as ChatSessionDao_Impl, db.chatMessageDao() as ChatMessageDao_Impl, reports
    )

    @After
    fun close() = db.close()

    /**
     * Returns the new session's id, which the tests then use as sessionId and in lookups.
     */
    private suspend fun session(title: String, taskType: String, createdAt: Long) =
        repo.sessionDao.insertSession(ChatSessionEntity(0L, title, taskType, createdAt))

    @Test
    fun sessionsAndMessagesReadBackInOrder() = runBlocking {
        val older = session("Forms help", TaskType.FORMS.name, 1_000L)
        val newer = session("Translate", TaskType.TRANSLATION.name, 2_000L)
        val sent = listOf(
            ChatMessage(sessionId = older, role = MessageSenderType.USER, content = "Hello", timestamp = 10L),
            ChatMessage(sessionId = older, role = MessageSenderType.ASSISTANT, content = "Hi", thinking = "greet", timestamp = 20L),
        )
        sent.forEach { repo.insertMessage(it) }

        // The session created at 2000 is listed before the one created at 1000, and the stored
        // names are read back as TaskType values.
        assertEquals(
            listOf(ChatSession(newer, "Translate", TaskType.TRANSLATION, 2_000L), ChatSession(older, "Forms help", TaskType.FORMS, 1_000L)),
            repo.getAllSessions().first(),
        )
        val loaded = repo.loadMessages(older)
        // The messages written had id 0 and the loaded ones carry their stored ids, so ids are
        // reset before comparing; the order follows the timestamps 10 and 20.
        assertEquals(sent, loaded.map { it.copy(id = 0L) })
        assertEquals(TaskType.FORMS, repo.loadSession(older)?.taskType)
        // An id with no session gives null rather than throwing.
        assertEquals(null, repo.loadSession(99L))

        repo.reportMessage(loaded[1])
        assertTrue(reports.readText().contains("content=Hi"))
    }

    @Test
    fun sessionsFlowFollowsInsertAndDeleteAndDeleteTakesMessages() = runBlocking {
        // stateIn starts a collector inside runBlocking's scope; its first value is the empty
        // table.
        val sessions = repo.getAllSessions().stateIn(this)
        assertEquals(emptyList<ChatSession>(), sessions.value)
        val id = session("Chat", TaskType.GENERAL_CHAT.name, 1L)
        val other = session("Other", TaskType.GENERAL_CHAT.name, 2L)
        repo.insertMessage(ChatMessage(sessionId = id, role = MessageSenderType.USER, content = "Hi"))
        repo.insertMessage(ChatMessage(sessionId = other, role = MessageSenderType.USER, content = "Keep"))
        // The session created at 2 comes before the one created at 1; withTimeout throws after 5 s
        // if that state never arrives.
        withTimeout(5_000) { sessions.first { it.map(ChatSession::id) == listOf(other, id) } }

        repo.deleteSession(id)
        withTimeout(5_000) { sessions.first { it.map(ChatSession::id) == listOf(other) } }
        // Deleting the session took its message too, while the other session's message stays.
        assertEquals(emptyList<ChatMessage>(), repo.loadMessages(id))
        assertEquals(listOf("Keep"), repo.loadMessages(other).map { it.content })
        // runBlocking waits for its children, and the stateIn collector never completes on its
        // own, so it is cancelled here.
        coroutineContext.cancelChildren()
    }

    @Test
    fun unknownStoredNamesAreHandledAsTheCodeSays() = runBlocking {
        // Names written by another version: HEALTH maps to WATER_HYGIENE, any other to GENERAL_CHAT.
        assertEquals(TaskType.WATER_HYGIENE, repo.loadSession(session("Old", "HEALTH", 1L))?.taskType)
        val id = session("Gone", "ARCHIVED", 2L)
        // "ARCHIVED" is not a known name, so it falls back to GENERAL_CHAT.
        assertEquals(TaskType.GENERAL_CHAT, repo.loadSession(id)?.taskType)
        // A role that is no MessageSenderType makes the load throw.
        performSuspending(repo.chatDao.db, false, true, EntityCall(repo.chatDao, ChatMessageEntity(0L, id, "SYSTEM", "x", "", 1L)))
        // The row above was written through the DAO with role "SYSTEM", outside the repository.
        // assertThrows takes a plain lambda, so the suspend call is wrapped in runBlocking.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { repo.loadMessages(id) } }
        // Without this the block would return the caught exception and the test method would not
        // return void, which JUnit rejects.
        Unit
    }
}
