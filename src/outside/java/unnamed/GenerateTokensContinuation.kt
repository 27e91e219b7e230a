/*
 * Runs one native text generation on the service's loaded model, passing each token to onToken on
 * the main thread and also collecting the full text. The native callback appends to a
 * StringBuilder and pushes each token into an unbounded channel, and a consumer coroutine in a
 * separate main-dispatcher scope drains that channel. When the native call returns, the stop
 * reason is stored, the channel is closed and the consumer gets up to ten seconds to finish. The
 * service's isGenerating flag keeps runs from overlapping; once claimed, it is cleared in finally,
 * where the foreground state is also stopped and any deferred shutdown runs.
 */
package unnamed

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

class GenerateTokensContinuation(
    private val service: InferenceForegroundService,
    private val config: InferenceConfig,
    private val prompt: String,
    private val onToken: (String) -> Unit
) {
    suspend fun invoke(scope: CoroutineScope): Result<String> {
        // Returns before the try, so the finally below does not run and isGenerating is left
        // untouched.
        if (service.modelHandle == -1L || !service.modelLoaded.value) {
            return Result.failure(
                Exception("Model not loaded")
            )
        }

        // Claims the generation slot atomically, so a second concurrent caller gets a failure
        // instead of waiting. From here on, every path passes through the finally that releases
        // the slot.
        if (!service.isGenerating.compareAndSet(false, true)) {
            return Result.failure(
                Exception("A generation is already in progress")
            )
        }

        // Reset stop reason
        service.binder = LlamaJNI.StopReason.UNKNOWN

        // Kept apart from the caller's scope, so onToken runs on Main wherever invoke is called.
        // This scope is cancelled in finally.
        val consumerScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        return try {
            service.startForegroundWith(service.getString(R.string.notification_inference_running))
            val paramsJson = InferenceForegroundService.serializeConfig(config)
            val accumulated = StringBuilder()

            // Channel for token streaming
            val tokenChannel = Channel<String>(Int.MAX_VALUE)
            // Written by the consumer coroutine and read only after the join or the timeout.
            var consumerError: Exception? = null

            // START CONSUMER
            val consumerJob = consumerScope.launch {
                try {
                    for (token in tokenChannel) {
                        onToken(token)
                    }
                } catch (e: Exception) {
                    consumerError = e
                }
            }

            try {
                // INVOKE JNI
                try {
                    // Blocks the calling thread until the native loop ends. On a channel with
                    // Int.MAX_VALUE capacity, trySend never suspends, so the callback never stalls
                    // generation.
                    LlamaJNI.generate(service.modelHandle, prompt, paramsJson) { token: String ->
                        synchronized(scope) { accumulated.append(token) }
                        tokenChannel.trySend(token)
                    }
                } catch (fatal: Throwable) {
                    Log.e("InferenceService", "JNI generate threw exception (${fatal.javaClass.name})")
                    throw fatal
                }

                // Fetch stop reason before closing the channel
                service.binder = LlamaJNI.lastStopReasonOf(service.modelHandle)
                // Closing lets the consumer's for loop end once it has delivered the buffered
                // tokens.
                tokenChannel.close()

                // Wait for consumer to finish processing all tokens
                try {
                    // If the consumer is still busy after 10000 ms, it is cancelled. The result is
                    // still built from accumulated, which holds every token whether or not it was
                    // delivered.
                    withTimeout(10000L) { consumerJob.join() }
                } catch (e: TimeoutCancellationException) {
                    Log.w("InferenceService", "Timeout waiting for token consumer")
                    consumerJob.cancel()
                }

                // A failure inside onToken turns the whole run into a failure, even though
                // generation itself completed.
                val error = consumerError
                if (error != null) {
                    Log.e("InferenceService", "Generation error (${error.javaClass.name})")
                    Result.failure(error)
                } else {
                    Result.success(synchronized(scope) { accumulated.toString() })
                }
            } catch (e: Throwable) {
                // Also catches the Throwable rethrown from the native call and wraps it with its
                // message, so the caller receives a Result instead of a crash.
                Log.e("InferenceService", "Exception in generate (${e.javaClass.name})")
                tokenChannel.close()
                consumerJob.cancel()
                Result.failure(Exception("Generation failed: ${e.message}", e))
            }
        } catch (e: Exception) {
            // Reached when startForegroundWith or serializeConfig throws, because the inner block
            // catches Throwable.
            Log.e("InferenceService", "Exception during generation (${e.javaClass.name})")
            Result.failure(e)
        } finally {
            consumerScope.cancel()
            // Cleared before the pending shutdown check, so the flag is already false when
            // shutdownInference runs.
            service.isGenerating.set(false)
            service.stopForeground(1)
            // If a shutdown was requested while running, execute it now
            if (service.pendingRequests.get()) {
                service.shutdownInference()
            }
        }
    }
}
