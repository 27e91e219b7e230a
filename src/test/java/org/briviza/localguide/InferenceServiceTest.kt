/*
 * Drives the inference service through model loading, streaming, cancelling and teardown, and
 * checks its observable state after each step. The harness rule launches the app, so the service
 * is bound before any test body runs. Each test loads a model file written to a temporary folder
 * and starts replies on the IO dispatcher. Tokens arrive on the main looper, so every check on
 * reply progress, completion or foreground state waits through app.await rather than reading at
 * once. Tests that unload check two things: that the loaded flag clears, and that the model handle
 * goes back to -1.
 */
package org.briviza.localguide

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.briviza.localguide.native_.LlamaJNI.StopReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ContextOverflowException
import unnamed.InferenceConfig
import unnamed.PromptBuilder
import unnamed.ServiceConnections

/** The inference service as MainActivity binds it, on the llama-jni stand-in. */
@RunWith(RobolectricTestRunner::class)
class InferenceServiceTest {
    /**
     * Every test shares this config; only the overflow test changes it, by applying a copy whose
     * maxContextTokens is 8.
     */
    private val config = InferenceConfig(2048, 64, 256, 256, 0.3f, 0.1f, 1.1f, 2, 2, 1, 1)
    @get:Rule val dir = TemporaryFolder()
    /**
     * launch() runs as the field is built, so each test starts with the activity and the service
     * already in place.
     */
    @get:Rule val app = AppHarness().launch()
    /**
     * This is a getter, so each read goes back to the harness for its current service.
     */
    private val service get() = app.service

    /**
     * The file holds the given head followed by four fixed bytes. A "GGUF" head gives a file the
     * loader accepts, and the refusal test shows that another head is refused.
     */
    private fun modelFile(name: String, head: String) = dir.newFile(name).apply { writeText("${head}\u0003\u0000\u0000\u0000") }

    /**
     * Wraps the user text in a ChatML prompt with a fixed system line. The reply echoes the user
     * text, so the text chosen here decides the expected tokens.
     */
    private fun chatml(text: String) = "<|im_start|>system\nBe brief.<|im_end|>\n<|im_start|>user\n$text<|im_end|>\n<|im_start|>assistant\n"

    /**
     * Loads through the same connection MainActivity binds, and blocks until the suspend call
     * reports whether the load succeeded.
     */
    private fun load(): Boolean = runBlocking {
        ServiceConnections.inferenceConnection.loadModel(modelFile("model.gguf", "GGUF").path, config)
    }

    /** Starts a reply off the main thread; its tokens reach [tokens] on the main looper. */
    private fun reply(text: String, tokens: MutableList<String>): Deferred<Result<String>> =
        CoroutineScope(Dispatchers.IO).async { service.generateReply(chatml(text), PromptBuilder(config)) { tokens += it } }

    @Test
    fun loadsAModelAndStreamsAReply() {
        assertTrue(load())
        assertTrue(service.isModelLoaded.value)
        assertEquals(File(dir.root, "model.gguf").absolutePath, service.loadedModelName.value)
        // No reply is running yet, so loading alone leaves the service out of the foreground.
        assertTrue(shadowOf(service).isForegroundStopped)

        val tokens = mutableListOf<String>()
        val reply = reply("where is the well", tokens)
        // While a reply runs, the service must be in the foreground with a notification posted.
        assertTrue(app.await { shadowOf(service).lastForegroundNotification != null && !shadowOf(service).isForegroundStopped })
        assertTrue(app.await { reply.isCompleted })
        assertEquals("where is the well", runBlocking { reply.await() }.getOrThrow())
        // Every token after the first carries its leading space, so the tokens joined together
        // give exactly the reply text.
        assertEquals(listOf("where", " is", " the", " well"), tokens)
        assertEquals(StopReason.END_OF_GENERATION, service.lastStopReason)
        // The foreground stops again once the reply has ended.
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun refusesAFileWithoutTheGgufMagic() {
        val path = modelFile("notes.gguf", "TEXT").path
        assertFalse(runBlocking { ServiceConnections.inferenceConnection.loadModel(path, config) })
        assertFalse(service.isModelLoaded.value)
        assertNull(service.loadedModelName.value)
        // -1 is the handle value when no model is held.
        assertEquals(-1L, service.modelHandle)
    }

    @Test
    fun cancelStopsALongReply() {
        assertTrue(load())
        val tokens = mutableListOf<String>()
        // Three hundred words make the reply long enough that the cancel lands while tokens are
        // still streaming.
        val reply = reply(List(300) { "word$it" }.joinToString(" "), tokens)
        // Waiting for three tokens makes sure generation is under way before the cancel.
        assertTrue(app.await { tokens.size >= 3 })
        service.cancelGeneration()
        assertTrue(app.await { reply.isCompleted })
        assertEquals(StopReason.CANCELLED, service.lastStopReason)
        // The partial text comes back as a success and holds fewer than the 300 words.
        assertTrue(runBlocking { reply.await() }.getOrThrow().split(" ").size < 300)
    }

    @Test
    fun taskRemovalDuringAReplyUnloadsOnlyAfterItEnds() {
        assertTrue(load())
        val tokens = mutableListOf<String>()
        val reply = reply(List(20) { "word$it" }.joinToString(" "), tokens)
        assertTrue(app.await { tokens.isNotEmpty() })
        // Removing the task during a reply does not unload the model at once; the model stays
        // loaded until the reply finishes.
        service.onTaskRemoved(null)
        assertTrue(service.isModelLoaded.value)
        assertTrue(app.await { reply.isCompleted })
        // The reply is not cut short: all 20 words arrive before the unload.
        assertEquals(20, runBlocking { reply.await() }.getOrThrow().split(" ").size)
        assertFalse(service.isModelLoaded.value)
        assertEquals(-1L, service.modelHandle)
    }

    @Test
    fun destroyDuringAReplyCancelsItAndUnloadsOnlyAfterItEnds() {
        assertTrue(load())
        val tokens = mutableListOf<String>()
        val reply = reply(List(300) { "word$it" }.joinToString(" "), tokens)
        assertTrue(app.await { tokens.size >= 3 })
        // Unlike task removal, destroy cancels the running reply, but the unload still waits for
        // that reply to end.
        service.onDestroy()
        assertTrue(service.isModelLoaded.value)
        assertTrue(app.await { reply.isCompleted })
        assertEquals(StopReason.CANCELLED, service.lastStopReason)
        assertFalse(service.isModelLoaded.value)
        assertEquals(-1L, service.modelHandle)
    }

    @Test
    fun aPromptLongerThanTheAppliedContextFails() {
        assertTrue(load())
        // The limit is applied after loading, and its 8 tokens are fewer than the 20-word prompt
        // needs.
        ServiceConnections.inferenceConnection.applyConfig(config.copy(maxContextTokens = 8))
        val reply = reply(List(20) { "word$it" }.joinToString(" "), mutableListOf())
        assertTrue(app.await { reply.isCompleted })
        // The overflow reaches the caller as a failed Result carrying ContextOverflowException,
        // not as a thrown exception.
        assertTrue(runBlocking { reply.await() }.exceptionOrNull() is ContextOverflowException)
        assertEquals(StopReason.CONTEXT_OVERFLOW, service.lastStopReason)
    }
}
