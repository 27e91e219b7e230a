/*
 * Drives the chat screen through AppHarness the way a user would: each test launches the app,
 * types and taps controls found by their visible text, then checks the texts on screen, how often
 * one text shows, or view model state. The local launch helper waits for the settings' inference
 * config and then loads the model file through ServiceConnections before it returns the
 * ChatViewModel, so a test can send at once. The send helper treats a "Report response" label
 * showing on screen as the sign that a reply has arrived. The two rules give each test a fresh
 * folder and a harness that shuts the app down afterwards.
 */
package org.briviza.localguide

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.lifecycle.ViewModelProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.briviza.localguide.presentation.viewmodel.ChatViewModel
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ModelStatus
import unnamed.ServiceConnections
import unnamed.TaskType

/** The chat screen, worked by tapping and typing, on the llama-jni stand-in (it echoes the last user turn). */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    @get:Rule val dir = TemporaryFolder()
    @get:Rule val app = AppHarness()

    /**
     * Writes the same short fixed content to model.gguf in the test's folder on each call and
     * returns that file; launch and the import test both use it.
     */
    private fun model() = File(dir.root, "model.gguf").apply { writeText("GGUF\u0003\u0000\u0000\u0000") }

    /** Starts the app, which opens on the chat, with a model loaded through the service connection. */
    private fun launch(): ChatViewModel {
        app.launch()
        val settings = ViewModelProvider(app.activity)[SettingsViewModel::class.java]
        // The config arrives asynchronously, so the model is loaded only once the config is set;
        // await gives up after its default 10 s and returns false, which fails the assert.
        assertTrue(app.await { settings.inferenceConfig.value != null })
        assertTrue(runBlocking { ServiceConnections.inferenceConnection.loadModel(model().path, settings.inferenceConfig.value) })
        // Asking the activity's provider gives the same ChatViewModel instance that the screen
        // uses, so its state matches what is shown.
        return ViewModelProvider(app.activity)[ChatViewModel::class.java]
    }

    private fun send(text: String) {
        app.type(text)
        app.tap("Send message")
        assertTrue(app.await { "Report response" in app.texts() })
    }

    /**
     * Counts exact matches over every window's texts, so one message shown in the chat and also as
     * a drawer entry counts 2.
     */
    private fun count(text: String) = app.texts().count { it == text }

    @Test
    fun sendShowsTheUserMessageAndAStreamedMarkdownReply() {
        launch()
        val text = "- boil the **water** for one minute then let it cool before you drink it"
        app.type(text)
        app.tap("Send message")
        val seen = mutableListOf<String>()
        // Every snapshot taken while waiting is kept, so that the partly streamed states of the
        // reply can be checked below.
        assertTrue(app.await { seen += app.texts(); "Report response" in app.texts() })
        assertTrue(text in app.texts())
        // The reply is the words back, its markdown rendered.
        val reply = "• boil the water for one minute then let it cool before you drink it"
        assertTrue(reply in app.texts())
        // A snapshot that starts with the bullet, differs from the full reply and is a prefix of
        // it shows that the reply streamed in; the snapshots are the failure message.
        assertTrue(seen.toString(), seen.any { it.startsWith("• boil") && it != reply && reply.startsWith(it) })
        // The input field is emptied after sending.
        assertEquals("", app.nodes().first { SemanticsProperties.EditableText in it.config }.config[SemanticsProperties.EditableText].text)
    }

    @Test
    fun stopEndsALongReply() {
        launch()
        // The 300 words "word0" to "word299" make a reply long enough to stop partway.
        app.type(List(300) { "word$it" }.joinToString(" "))
        app.tap("Send message")
        // The user's own message also starts with "word0 word1" but is far longer than 100
        // characters, so only a reply caught mid-stream passes this check.
        assertTrue(app.await { app.texts().any { it.startsWith("word0 word1") && it.length < 100 } })
        app.tap("Stop generating")
        // Stopping brings the Send message control back.
        assertTrue(app.await { "Send message" in app.texts() })
        // The reply that remains is cut before the last word.
        assertTrue(app.texts().any { it.startsWith("word0 word1") && !it.endsWith("word299") })
    }

    @Test
    fun newChatEmptiesAndTheDrawerOpensAPastChatWithBothMessagesAndDeletesIt() {
        launch()
        send("boil the water first")
        app.tap("New chat")
        assertTrue("Ask a question to start the chat" in app.texts())
        // Only the drawer's entry shows the chat now.
        assertTrue(app.await { count("boil the water first") == 1 })

        app.tap("Chat history")
        // A left edge at or past 0 places the drawer entry inside the window, so the drawer is
        // open.
        assertTrue(app.nodes().first { "boil the water first" in app.textsOf(it) }.boundsInWindow.left >= 0f)
        app.tap("boil the water first")
        // 3 is the user message, the echoed reply and the drawer entry.
        assertTrue(app.await { count("boil the water first") == 3 })

        app.tap("Chat history")
        app.tap("Delete chat")
        // Deleting the chat that is open removes all of its copies and leaves the empty chat.
        assertTrue(app.await { count("boil the water first") == 0 })
        assertTrue("Ask a question to start the chat" in app.texts())
    }

    @Test
    fun aTaskTypeChoiceStartsANewChat() {
        val vm = launch()
        send("hello")
        app.tap("Task type")
        app.tap("Water and hygiene")
        // The title and the empty chat show the task type; only the drawer shows the first chat.
        assertEquals(2, count("Water and hygiene"))
        // "hello" remains only as the first chat's drawer entry.
        assertTrue(app.await { count("hello") == 1 })
        send("is the water safe")
        // Sending creates the second session, and the later chat comes first in the list.
        assertTrue(app.await { vm.sessions.value.map { it.taskType } == listOf(TaskType.WATER_HYGIENE, TaskType.GENERAL_CHAT) })
    }

    @Test
    fun aBlankMessageIsNotSent() {
        val vm = launch()
        app.type("   ")
        // Text made only of spaces leaves the Send control disabled.
        assertTrue(SemanticsProperties.Disabled in app.nodes().first { "Send message" in app.textsOf(it) }.config)
        // The harness skips the click action of a disabled node, so this tap sends nothing.
        app.tap("Send message")
        assertTrue(vm.messages.value.isEmpty())
    }

    @Test
    fun aReplyIsReportedOnceConfirmed() {
        launch()
        send("boil it for a minute")
        // The reply's button only opens a confirmation dialog; nothing is written yet.
        app.tap("Report response")
        assertTrue("Report this response?" in app.texts())
        // The dialog's button comes first.
        app.tap("Report response")
        val reports = File(app.activity.filesDir, "reported_messages.txt")
        // The reply echoes the user turn, so the reported content is the sent text.
        assertTrue(app.await { reports.isFile && "content=boil it for a minute" in reports.readText() })
        assertFalse("Report this response?" in app.texts())
    }

    @Test
    fun anImportedUnverifiedModelLoadsWhenTheDialogIsConfirmedAndAnswersInTheChat() {
        app.launch()
        app.tap("Settings")
        app.tap("Import model")
        app.pick(model())
        assertTrue(app.await { "Load unverified model" in app.texts() })
        // Picking the file alone does not load the model; it waits for the dialog.
        assertFalse(app.service.isModelLoaded.value)
        app.tap("Load unverified model")
        val settings = ViewModelProvider(app.activity)[SettingsViewModel::class.java]
        assertTrue(app.await { settings.modelStatus.value == ModelStatus.LOADED })
        app.tap("Start chatting")
        send("hello there")
        // At least the message and its echoed reply; the drawer entry can make it 3.
        assertTrue(count("hello there") >= 2)
    }

    @Test
    fun aQuickPromptChipSendsItsPromptAndLeavesOnceTheSettingsRemoveIt() {
        launch()
        app.tap("Settings")
        app.tap("Add prompt")
        app.type("What is open today")
        // The second tap on the same label saves the prompt that was typed.
        app.tap("Add prompt")
        app.back()
        app.tap("What is open today")
        // The message, the reply (the stand-in says the words back; send's test sees it stream) and the drawer's entry.
        assertTrue(app.await { "Report response" in app.texts() && count("What is open today") == 3 })
        // The drawer's entry for the past chat and the chip.
        app.tap("New chat")
        assertTrue(app.await { count("What is open today") == 2 })
        app.tap("Settings")
        // Removes the saved quick prompt, which takes its chip off the chat screen.
        app.tap("Delete")
        app.back()
        app.tap("New chat")
        // Only the drawer's entry for the past chat is left.
        assertTrue(app.await { count("What is open today") == 1 })
    }
}
