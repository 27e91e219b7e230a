/*
 * Runs one native text generation on the service's loaded model, streaming each token to onToken
 * while also collecting the full text. The native callback appends every token to a shared buffer
 * and pushes it into an unbounded channel, and a consumer coroutine on the main dispatcher drains
 * that channel into onToken. Once the native call returns, the stop reason is recorded, the
 * channel is closed and the consumer gets up to ten seconds to finish. The result is then chosen
 * from any consumer error, the stop reason and the buffer length. Whatever happens, the finally
 * block clears isGenerating, removes the foreground notification and releases the model if a
 * release is pending.
 */
package unnamed

import android.app.Service
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.briviza.localguide.R
import org.briviza.localguide.domain.service.InferenceForegroundService
import org.briviza.localguide.native_.LlamaJNI
import org.briviza.localguide.native_.LlamaJNI.StopReason

/**
 * Runs one native generation for [InferenceForegroundService], streaming tokens to [onToken]
 * and returning the full generated text.
 */
class InferenceGenerateCoroutine(
    private val service: InferenceForegroundService,
    private val promptBuilder: PromptBuilder,
    private val prompt: String,
    private val onToken: (String) -> Unit,
) {
    suspend fun generate(scope: CoroutineScope): Result<String> {
        if (service.modelHandle == -1L || !service.isModelLoaded.value) {
            return Result.failure(Exception("Model not loaded"))
        }
        // compareAndSet checks and claims the flag in one atomic step, so only one caller can
        // start. A caller that loses returns before the try block, so its finally never runs and
        // the winner's flag stays set.
        if (!service.isGenerating.compareAndSet(false, true)) {
            return Result.failure(Exception("A generation is already in progress"))
        }

        // Resetting the reason first means a value left over from a previous run is never read if
        // the native call throws before a new reason is recorded.
        service.lastStopReason = StopReason.UNKNOWN

        // Hold a foreground service notification while generation runs.
        val notificationText = localizedContext(service).getString(R.string.notification_inference_running)
        service.updateNotification(notificationText)

        // This private scope is cancelled in finally, and SupervisorJob keeps a failing consumer
        // from cancelling anything beyond it.
        val generationScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        return try {
            val template = InferenceForegroundService.formatPrompt(promptBuilder)
            val result = StringBuilder()
            // An unlimited buffer means trySend from the native callback never fails for lack of
            // capacity and never blocks the native thread.
            val channel = Channel<String>(Channel.UNLIMITED)
            var generationError: Exception? = null
            val consumerJob =
                generationScope.launch {
                    try {
                        for (token in channel) {
                            onToken(token)
                        }
                    } catch (e: Exception) {
                        // The error is only stored here and is checked after the join. Tokens keep
                        // being buffered and appended to result until the native loop ends.
                        generationError = e
                    }
                }
            try {
                try {
                    // This is a blocking call, and the lambda runs once per generated token.
                    LlamaJNI.generate(service.modelHandle, prompt, template) { token: String ->
                        synchronized(scope) { result.append(token) }
                        channel.trySend(token)
                    }
                } catch (e: Throwable) {
                    Log.e("InferenceService", "JNI generate threw exception (${e.javaClass.name})")
                    throw e
                }
                // Record why the native loop ended.
                service.lastStopReason = LlamaJNI.lastStopReasonOf(service.modelHandle)
                // Closing the channel lets the consumer's for loop end once every buffered token
                // has been delivered.
                channel.close()

                // Give the token consumer time to drain any buffered tokens, but
                // bound the wait so a wedged onToken callback can't stall forever.
                try {
                    withTimeout(10_000L) {
                        consumerJob.join()
                    }
                } catch (e: TimeoutCancellationException) {
                    Log.w("InferenceService", "Timeout waiting for token consumer")
                    // After a timeout the consumer is cancelled and the method goes on with the
                    // text collected so far.
                    consumerJob.cancel()
                }

                generationError?.let {
                    Log.e("InferenceService", "Generation error (${it.javaClass.name})")
                    return Result.failure(it)
                }
                // A prompt that did not fit in the context window produced nothing;
                // report the overflow.
                if (service.lastStopReason == StopReason.CONTEXT_OVERFLOW) {
                    Log.w("InferenceService", "Prompt does not fit the context window; nothing generated")
                    return Result.failure(
                        ContextOverflowException("Prompt does not fit the context window"),
                    )
                }
                // Fail only when the native loop reported an error AND produced
                // no text; an error after streamed text still returns that text.
                if (service.lastStopReason == StopReason.ERROR &&
                    synchronized(scope) { result.length == 0 }
                ) {
                    // For example, with an ERROR stop reason and "Hello" already collected, the
                    // method returns success("Hello"). Only an empty buffer reaches this failure.
                    Log.e("InferenceService", "Native generation failed before producing any text")
                    return Result.failure(Exception("Generation produced no output"))
                }
                Result.success(synchronized(scope) { result.toString() })
            } catch (e: Throwable) {
                Log.e("InferenceService", "Exception in generate (${e.javaClass.name})")
                channel.close()
                consumerJob.cancel()
                // The original throwable, including one rethrown from the JNI call, is kept as the
                // cause.
                Result.failure(Exception("Generation failed: ${e.message}", e))
            }
        } catch (e: Exception) {
            Log.e("InferenceService", "Exception during generation (${e.javaClass.name})")
            // This catch covers failures outside the inner try, such as in formatPrompt.
            Result.failure(e)
        } finally {
            generationScope.cancel()
            service.isGenerating.set(false)
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
            // A release requested during generation is carried out only here, after the native
            // call has finished with modelHandle.
            if (service.pendingRelease.get()) {
                service.releaseModel()
            }
        }
    }
}
