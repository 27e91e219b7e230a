package org.briviza.localguide

import androidx.lifecycle.ViewModelProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.briviza.localguide.native_.LlamaJNI
import org.briviza.localguide.presentation.viewmodel.ChatViewModel
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.MessageSenderType.ASSISTANT
import unnamed.MessageSenderType.USER
import unnamed.ServiceConnections
import unnamed.TaskType

/** ChatViewModel as the app's root composable creates it, on the llama-jni stand-in (it echoes the last user turn). */
@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    @get:Rule val dir = TemporaryFolder()
    @get:Rule val app = AppHarness()

    /** Starts the app and, unless [withModel] is false, loads a GGUF-headed file with the settings' config. */
    private fun launch(withModel: Boolean = true): ChatViewModel {
        app.launch()
        val settings = ViewModelProvider(app.activity)[SettingsViewModel::class.java]
        assertTrue(app.await { settings.inferenceConfig.value != null })
        if (withModel) {
            val model = dir.newFile("model.gguf").apply { writeText("GGUF\u0003\u0000\u0000\u0000") }
            assertTrue(runBlocking { ServiceConnections.inferenceConnection.loadModel(model.path, settings.inferenceConfig.value) })
        }
        return ViewModelProvider(app.activity)[ChatViewModel::class.java]
    }

    private fun ChatViewModel.send(text: String) {
        sendMessage(text)
        assertTrue(app.await { !isGenerating.value })
    }

    private fun ChatViewModel.shown() = messages.value.map { it.role to it.content }

    private fun string(id: Int) = app.activity.getString(id)

    @Test
    fun sendShowsTheUserMessageAndAStreamedReply() {
        val vm = launch()
        val text = "where is the nearest well with clean water for the village today"
        vm.sendMessage(text)
        val seen = mutableListOf<String>()
        assertTrue(app.await { seen += vm.messages.value.last().content; !vm.isGenerating.value })
        assertEquals(listOf(USER to text, ASSISTANT to text), vm.shown())
        assertTrue(seen.toString(), seen.any { it.isNotEmpty() && text.startsWith(it) && it != text })
    }

    @Test
    fun stopEndsALongReply() {
        val vm = launch()
        vm.sendMessage(List(300) { "word$it" }.joinToString(" "))
        assertTrue(app.await { vm.messages.value.last().content.isNotEmpty() })
        vm.stopGeneration()
        assertTrue(app.await { !vm.isGenerating.value })
        assertTrue(vm.messages.value.last().content.split(" ").size in 1 until 300)
    }

    @Test
    fun newChatEmptiesAndAPastChatOpensWithBothMessagesAndIsDeleted() {
        val vm = launch()
        vm.send("boil the water first")
        val id = vm.currentSessionId.value!!
        vm.newChat()
        assertTrue(vm.messages.value.isEmpty())
        assertNull(vm.currentSessionId.value)

        assertTrue(app.await { vm.sessions.value.map { it.id to it.title } == listOf(id to "boil the water first") })
        vm.selectSession(id)
        assertTrue(app.await { vm.currentSessionId.value == id })
        assertEquals(listOf(USER to "boil the water first", ASSISTANT to "boil the water first"), vm.shown())

        vm.deleteSession(id)
        assertTrue(app.await { vm.sessions.value.isEmpty() && vm.messages.value.isEmpty() })
        assertNull(vm.currentSessionId.value)
    }

    @Test
    fun anotherTaskTypeStartsANewChatWhosePromptHoldsItsSystemPrompt() {
        val vm = launch()
        vm.send("hello")
        vm.setTaskType(TaskType.WATER_HYGIENE)
        assertTrue(vm.messages.value.isEmpty())
        vm.send("is the water safe")

        // The stand-in counts the whitespace tokens of the prompt it was given.
        val system = ChatViewModel.systemPromptsFor(TaskType.WATER_HYGIENE, null) { null }.single()
        val expected = "<|im_start|>system\n$system<|im_end|>\n<|im_start|>user\nis the water safe<|im_end|>\n<|im_start|>assistant\n"
        assertEquals(app.service.tokenize(expected), LlamaJNI.perfStats(app.service.modelHandle)!!.promptTokens)
        assertTrue(app.await { vm.sessions.value.size == 2 })
        assertEquals(listOf(TaskType.WATER_HYGIENE, TaskType.GENERAL_CHAT), vm.sessions.value.map { it.taskType })

        // Opening the first chat brings back its task type.
        vm.selectSession(vm.sessions.value.last().id)
        assertTrue(app.await { vm.currentTaskType.value == TaskType.GENERAL_CHAT && vm.messages.value.size == 2 })
    }

    @Test
    fun aBlankMessageIsNotSentAndWithoutAModelTheReplyIsTheNotice() {
        val vm = launch(withModel = false)
        vm.sendMessage("   ")
        assertTrue(vm.messages.value.isEmpty())
        assertFalse(vm.isGenerating.value)

        vm.send("hello")
        assertEquals(listOf(USER to "hello", ASSISTANT to string(R.string.chat_error_service_unavailable)), vm.shown())
        assertTrue(vm.messages.value.last().isError)
    }

    @Test
    fun aTooLongPromptShowsTheNoticeAndTheNextMessageLeavesItOut() {
        val vm = launch()
        vm.send(List(app.service.contextSize()!!) { "w$it" }.joinToString(" "))
        assertEquals(string(R.string.chat_error_too_long), vm.messages.value.last().content)

        vm.send("and now a short one")
        assertEquals(ASSISTANT to "and now a short one", vm.shown().last())
    }

    @Test
    fun aReplyKeepsOnlyItsResponseAndCanBeReported() {
        val vm = launch()
        vm.send("<think>plan the steps</think> boil it for a minute")
        val reply = vm.messages.value.last()
        assertEquals("boil it for a minute", reply.content)

        vm.reportMessage(reply)
        val reports = File(app.activity.filesDir, "reported_messages.txt")
        assertTrue(app.await { reports.isFile && "content=boil it for a minute" in reports.readText() })
    }
}
