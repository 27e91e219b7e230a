package org.briviza.localguide.domain.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentCallbacks2
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.briviza.localguide.R
import org.briviza.localguide.native_.LlamaJNI
import org.briviza.localguide.presentation.ui.MainActivity
import unnamed.InferenceConfig
import kotlinx.coroutines.sync.Mutex
import unnamed.ServiceState

/**
 * Holds the native model behind modelHandle, where -1 means nothing is loaded. A shutdown
 * requested during a generation waits until that generation returns.
 */
class InferenceForegroundService : Service() {

    @Volatile private var modelHandle = -1L
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val pendingRequests = Mutex()

    private val _modelLoaded = MutableStateFlow(false)
    val modelLoadedFlow: StateFlow<Boolean> = _modelLoaded.asStateFlow()
    @Volatile private var stopReason: LlamaJNI.StopReason = LlamaJNI.StopReason.UNKNOWN
    private val generating = AtomicBoolean(false)

    private val binder = ServiceState(this)

    override fun onCreate() {
        super.onCreate()
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_LOW
        )
        val manager = getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(channel)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A killed service is not recreated by the system, so the model has to be loaded again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder {
        // A new bind clears a pending task removal, so a generation started after rebinding does
        // not shut the service down when it ends.
        taskRemoved.set(false)
        return binder
    }

    private val taskRemoved = AtomicBoolean(false)

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        taskRemoved.set(true)
        // Unloading during a generation is deferred. The finally block in generateStreaming
        // completes it.
        if (!generating.get()) {
            shutdownInference()
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the most severe trim level unloads the model, and never while a generation runs.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE && !generating.get()) {
            Log.w("InferenceService", "Extreme memory pressure (level $level); unloading model to save system")
            shutdownInference()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Native memory is released before the coroutine scope is cancelled.
        shutdownInference()
        scope.cancel()
    }

    private fun shutdownInference() {
        // Cancel is sent while the handle is still valid. After unloading, modelHandle is -1 and
        // cancelActiveGeneration would do nothing.
        if (generating.get()) {
            cancelActiveGeneration()
        }
        if (modelHandle != -1L) {
            LlamaJNI.unloadModel(modelHandle)
            modelHandle = -1L
        }
        _modelLoaded.value = false
        // This also ends the service. Only a new start or bind brings it back.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    fun cancelActiveGeneration() {
        // With no loaded model there is nothing to cancel, so this is a no-op.
        if (modelHandle != -1L && _modelLoaded.value) {
            LlamaJNI.cancelGeneration(modelHandle)
        }
    }

    private fun buildNotification(text: String): Notification {
        val openAppIntent = Intent(this, MainActivity::class.java).apply {
            // Reuses an existing MainActivity instead of stacking a new one.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        val pendingAppIntent = PendingIntent.getActivity(
            this, 0,
            openAppIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(text)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(getColor(R.color.brand_primary))
            .setOngoing(true)
            .setContentIntent(pendingAppIntent)
            .build()
    }

    suspend fun loadModelAsync(
        modelPath: String,
        config: unnamed.InferenceConfig,
        useMmap: Boolean
    ): Result<Long> = withContext(Dispatchers.IO) {
        runCatching {
            // The old model is freed and marked unloaded first, so a failed load leaves no model
            // and modelLoadedFlow false.
            if (modelHandle != -1L) {
                LlamaJNI.unloadModel(modelHandle)
                modelHandle = -1L
                _modelLoaded.value = false
            }
            val handle = LlamaJNI.loadModel(
                modelPath,
                useMmap,
                config.threadCount,
                config.threadCountBatch,
                config.maxContextTokens
            )
            // Native load reports failure as 0. check throws, runCatching turns that into a failed
            // Result, and modelHandle stays -1.
            check(handle != 0L) { "Failed to load model" }
            modelHandle = handle
            _modelLoaded.value = true
            handle
        }
    }

    fun clearCache() {
        if (modelHandle != -1L && _modelLoaded.value) {
            LlamaJNI.clearKVCache(modelHandle)
        }
    }

    suspend fun generateStreaming(
        prompt: String,
        config: unnamed.InferenceConfig,
        onToken: (String) -> Unit
    ): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            check(modelHandle != -1L && _modelLoaded.value) { "Model not loaded" }
            // Set before the native call so onTaskRemoved and onTrimMemory defer unloading while
            // it runs.
            generating.set(true)
            try {
                val output = LlamaJNI.generate(modelHandle, prompt, configJson(config), onToken)
                // Read right after generate, before another call on the handle can change it.
                stopReason = LlamaJNI.lastStopReasonOf(modelHandle)
                output
            } finally {
                // Cleared even when generate throws, so a deferred shutdown still runs.
                generating.set(false)
                // The task was removed while generating; finish the deferred shutdown now.
                if (taskRemoved.get()) {
                    shutdownInference()
                }
            }
        }
    }

    private fun startForegroundWith(text: String) {
        try {
            startForeground(NOTIFICATION_ID, buildNotification(text))
        } catch (e: Exception) {
            android.util.Log.e("InferenceService", "Failed to start foreground: ${e.message}", e)
        }
    }

    companion object {
        private const val CHANNEL_ID = "inference_channel"
        private const val NOTIFICATION_ID = 1

        // JSON form of the inference settings.
        fun configJson(config: InferenceConfig): String = """
        {
            "max_context_tokens": ${config.maxContextTokens},
            "kv_cache_budget_mb": ${config.kvCacheBudgetMb},
            "max_batch_tokens": ${config.maxBatchTokens},
            "max_gen_tokens": ${config.maxGenTokens},
            "temperature": ${config.temperature},
            "min_p": ${config.minP},
            "repetition_penalty": ${config.repetitionPenalty},
            "thread_count": ${config.threadCount},
            "thread_count_batch": ${config.threadCountBatch},
            "yield_frequency": ${config.yieldFrequency}
        }
        """.trimIndent()
    }
}
