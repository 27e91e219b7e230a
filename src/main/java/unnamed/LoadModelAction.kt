/*
 * Loads a model file into the native library for the foreground inference service, holding the
 * service's pendingRequests mutex for the whole attempt so the load cannot overlap other code that
 * holds that lock. It checks the file, checks native CPU support, releases any earlier handle, and
 * then loads using the config values or defaults. Each path inside the try removes the foreground
 * notification, sets isModelLoaded to match the outcome, and returns a Result.
 */
package unnamed

import android.app.Service
import android.content.Intent
import android.util.Log

import java.io.File

import kotlinx.coroutines.sync.withLock

import org.briviza.localguide.R
import org.briviza.localguide.domain.service.InferenceForegroundService
import org.briviza.localguide.native_.LlamaJNI

class LoadModelAction(
    private val service: InferenceForegroundService,
    private val modelPath: String,
    private val useMmap: Boolean,
    private val loadConfig: InferenceConfig?
) {
    suspend fun run(): Result<Unit> {
        return service.pendingRequests.withLock {
            // Captured once so the failure and success paths below all write the same state
            // holder.
            val modelLoaded = service.isModelLoaded
            service.updateNotification(service.getString(R.string.notification_model_loading))
            try {
                val file = File(modelPath)
                // Cheap file checks run before any native call, so a missing, unreadable or empty
                // file fails with a clear message instead of a native load error.
                if (!file.exists()) {
                    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    modelLoaded.value = false
                    return@withLock Result.failure(Exception("Model file does not exist: $modelPath"))
                }
                if (!file.canRead()) {
                    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    modelLoaded.value = false
                    return@withLock Result.failure(Exception("Model file is not readable: $modelPath"))
                }
                if (file.length() == 0L) {
                    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    modelLoaded.value = false
                    return@withLock Result.failure(Exception("Model file is empty: $modelPath"))
                }
                // Preflight CPU check
                if (!LlamaJNI.probeNative()) {
                    Log.e("InferenceService", "CPU lacks the instructions this build requires; refusing to load")
                    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    modelLoaded.value = false
                    return@withLock Result.failure(Exception(service.getString(R.string.error_cpu_unsupported)))
                }
                // A value of -1L means no model is loaded. The old handle is unloaded and reset
                // before the new load, so a failed load leaves the service with no model rather
                // than the previous one.
                if (service.modelHandle != -1L) {
                    LlamaJNI.unloadModel(service.modelHandle)
                    service.modelHandle = -1L
                }
                // With a null loadConfig this loads with 2048 context tokens, 2 threads and a
                // 256-token batch.
                service.modelHandle = LlamaJNI.loadModel(
                    modelPath,
                    useMmap,
                    loadConfig?.maxContextTokens ?: 2048,
                    loadConfig?.threadCount ?: 2,
                    loadConfig?.maxBatchTokens ?: 256
                )
                // A returned handle of -1L is the only failure signal checked here.
                if (service.modelHandle == -1L) {
                    Log.e("InferenceService", "Model loading failed - check logcat for native errors")
                    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    modelLoaded.value = false
                    Result.failure(Exception("Failed to load model. Check logcat (tag: LlamaJNI) for details. Possible causes: invalid GGUF file, insufficient memory, or corrupted file."))
                } else {
                    modelLoaded.value = true
                    // Keep the service alive while the model remains loaded.
                    try {
                        val pingIntent = Intent(service, InferenceForegroundService::class.java)
                        // If this start fails, the error is only logged and the load still reports
                        // success.
                        service.startService(pingIntent)
                    } catch (e: Exception) {
                        Log.w("InferenceService", "Failed to startService for persistence: ${e.message}")
                    }
                    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    Result.success(Unit)
                }
            } catch (e: Throwable) {
                // Catching Throwable also turns native errors, such as link errors from the JNI
                // calls, into a failed Result instead of letting them escape.
                Log.e("InferenceService", "Exception during model loading", e)
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                service.isModelLoaded.value = false
                Result.failure(e)
            }
        }
    }
}
