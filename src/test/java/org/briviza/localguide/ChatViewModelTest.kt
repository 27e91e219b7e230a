/*
 * Tests ChatViewModel as the activity provides it after AppHarness launches the app, with or
 * without a model loaded through the service connection. The send helper calls sendMessage and
 * then waits until isGenerating is false, so each check sees the finished reply. The tests cover
 * the prompt built for a task type, measured by its token count, the restoring of a past chat's
 * task type, the error notices taken from string resources, recovery after a prompt that is too
 * long, and the removal of a think block from a reply.
 */
package org.briviza.localguide

import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.runBlocking
import org.briviza.localguide.native_.LlamaJNI
import org.briviza.localguide.presentation.viewmodel.ChatViewModel
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel
import org.junit.Assert.assertEquals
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
            // newFile throws if the file exists; each test gets a new folder, and launch runs once
            // per test.
            val model = dir.newFile("model.gguf").apply { writeText("GGUF\u0003\u0000\u0000\u0000") }
            assertTrue(runBlocking { ServiceConnections.inferenceConnection.loadModel(model.path, settings.inferenceConfig.value) })
        }
        return ViewModelProvider(app.activity)[ChatViewModel::class.java]
    }

    private fun ChatViewModel.send(text: String) {
        sendMessage(text)
        // await gives up after 10 s, and the assert then fails.
        assertTrue(app.await { !isGenerating.value })
    }

    private fun ChatViewModel.shown() = messages.value.map { it.role to it.content }

    private fun string(id: Int) = app.activity.getString(id)

    @Test
    fun aTaskTypesPromptHoldsItsSystemPromptAndItsChatBringsItBack() {
        val vm = launch()
        vm.send("hello")
        vm.setTaskType(TaskType.WATER_HYGIENE)
        vm.send("is the water safe")

        // The stand-in counts the whitespace tokens of the prompt it was given.
        val system = ChatViewModel.systemPromptsFor(TaskType.WATER_HYGIENE, null) { null }.single()
        // Choosing a task type opened a new chat, so the prompt holds only the system prompt and
        // the latest user turn, not "hello".
        val expected = "<|im_start|>system\n$system<|im_end|>\n<|im_start|>user\nis the water safe<|im_end|>\n<|im_start|>assistant\n"
        // Equal counts show the model was given exactly this prompt.
        assertEquals(app.service.tokenize(expected), LlamaJNI.perfStats(app.service.modelHandle)!!.promptTokens)
        assertTrue(app.await { vm.sessions.value.size == 2 })

        // Opening the first chat brings back its task type.
        vm.selectSession(vm.sessions.value.last().id)
        // Two messages: "hello" and its reply.
        assertTrue(app.await { vm.currentTaskType.value == TaskType.GENERAL_CHAT && vm.messages.value.size == 2 })
    }

    @Test
    fun withoutAModelTheReplyIsTheNotice() {
        val vm = launch(withModel = false)
        vm.send("hello")
        // With no model loaded, the reply is the service-unavailable string as an assistant
        // message.
        assertEquals(listOf(USER to "hello", ASSISTANT to string(R.string.chat_error_service_unavailable)), vm.shown())
        assertTrue(vm.messages.value.last().isError)
    }

    @Test
    fun aTooLongPromptShowsTheNoticeAndTheNextMessageLeavesItOut() {
        val vm = launch()
        // A context size of N gives the N words "w0" to "w(N-1)", at least N tokens before the
        // chat template adds its own; the !! throws if the service reports no context size.
        vm.send(List(app.service.contextSize()!!) { "w$it" }.joinToString(" "))
        assertEquals(string(R.string.chat_error_too_long), vm.messages.value.last().content)

        vm.send("and now a short one")
        // The short message gets its echo rather than another notice, so the request fit within
        // the context.
        assertEquals(ASSISTANT to "and now a short one", vm.shown().last())
    }

    @Test
    fun aReplyKeepsOnlyItsResponse() {
        val vm = launch()
        vm.send("<think>plan the steps</think> boil it for a minute")
        // The reply echoes the whole turn, think block included; only the text after the closing
        // tag is kept, without its leading space.
        assertEquals("boil it for a minute", vm.messages.value.last().content)
    }
}
