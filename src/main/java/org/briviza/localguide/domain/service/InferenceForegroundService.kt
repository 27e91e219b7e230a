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
import java.io.File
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
import kotlinx.coroutines.sync.withLock
import unnamed.InferenceGenerateCoroutine
import unnamed.LoadModelAction
import unnamed.PromptBuilder
import unnamed.ServiceState

/**
 * Holds the native model behind modelHandle, where -1 means nothing is loaded. A shutdown
 * requested during a generation waits until that generation returns.
 */
class InferenceForegroundService : Service() {

    @Volatile var modelHandle = -1L
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    val pendingRequests = Mutex()

    val isModelLoaded = MutableStateFlow(false)
    private val _loadedModelName = MutableStateFlow<String?>(null)
    /** Path of the loaded model file, null when none is loaded. */
    val loadedModelName: StateFlow<String?> = _loadedModelName.asStateFlow()
    @Volatile var lastStopReason: LlamaJNI.StopReason = LlamaJNI.StopReason.UNKNOWN
    val isGenerating = AtomicBoolean(false)
    /** Set by applyConfig; used by a load that is given no config. */
    @Volatile private var appliedConfig: InferenceConfig? = null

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
        pendingRelease.set(false)
        return binder
    }

    val pendingRelease = AtomicBoolean(false)

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        releaseWhenIdle()
    }

    /** Unloads now, or, during a generation, once it ends. */
    private fun releaseWhenIdle() {
        pendingRelease.set(true)
        // Unloading during a generation is deferred. The finally block in
        // InferenceGenerateCoroutine.generate completes it.
        if (!isGenerating.get()) {
            releaseModel()
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the most severe trim level unloads the model; during a generation the unload is
        // deferred to its end, as for a task removal.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            Log.w("InferenceService", "Extreme memory pressure (level $level); unloading model to save system")
            releaseWhenIdle()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Native memory is released before the coroutine scope is cancelled; a generation is
        // cancelled and the release deferred to its end, as for a task removal.
        releaseWhenIdle()
        if (isGenerating.get()) cancelGeneration()
        scope.cancel()
    }

    fun releaseModel() {
        // Cancel is sent while the handle is still valid. After unloading, modelHandle is -1 and
        // cancelGeneration would do nothing.
        if (isGenerating.get()) {
            cancelGeneration()
        }
        if (modelHandle != -1L) {
            LlamaJNI.unloadModel(modelHandle)
            modelHandle = -1L
        }
        isModelLoaded.value = false
        _loadedModelName.value = null
        // This also ends the service. Only a new start or bind brings it back.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    fun cancelGeneration() {
        // With no loaded model there is nothing to cancel, so this is a no-op.
        if (modelHandle != -1L && isModelLoaded.value) {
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

    /** Loads the model at [path] through LoadModelAction; a null [config] takes the applied one. */
    suspend fun loadModel(path: String, config: InferenceConfig?): Result<Unit> =
        withContext(Dispatchers.IO) {
            LoadModelAction(this@InferenceForegroundService, path, true, config ?: appliedConfig).run()
                .also { _loadedModelName.value = if (it.isSuccess) File(path).absolutePath else null }
        }

    /** Unloads the model under the load lock, so it cannot interleave with a load. */
    suspend fun unloadModel() = pendingRequests.withLock { releaseModel() }

    /** Keeps [config] for later loads and gives a loaded model its context length. */
    fun applyConfig(config: InferenceConfig) {
        appliedConfig = config
        if (modelHandle != -1L && contextSize() != config.maxContextTokens) {
            LlamaJNI.setContextLength(modelHandle, config.maxContextTokens)
        }
    }

    fun resetConversation() {
        if (modelHandle != -1L && isModelLoaded.value) {
            LlamaJNI.clearKVCache(modelHandle)
        }
    }

    /** Context length of the loaded model, null when none is loaded. */
    fun contextSize(): Int? = if (modelHandle != -1L) LlamaJNI.contextSize(modelHandle) else null

    /** Token count of [text], for the prompt fitter; 0 when no model is loaded. */
    fun tokenize(text: String): Int = LlamaJNI.tokenize(modelHandle, text)?.size ?: 0

    /**
     * Generates a reply to the rendered [prompt], streaming tokens to [onToken] on the main
     * thread. The blocking native call runs on the IO dispatcher.
     */
    suspend fun generateReply(
        prompt: String,
        promptBuilder: PromptBuilder,
        onToken: (String) -> Unit
    ): Result<String> = withContext(Dispatchers.IO) {
        InferenceGenerateCoroutine(this@InferenceForegroundService, promptBuilder, prompt, onToken).generate(scope)
    }

    fun updateNotification(text: String) {
        try {
            startForeground(NOTIFICATION_ID, buildNotification(text))
        } catch (e: Exception) {
            Log.e("InferenceService", "Failed to start foreground: ${e.message}", e)
        }
    }

    companion object {
        private const val CHANNEL_ID = "inference_channel"
        private const val NOTIFICATION_ID = 1

        /** The JNI template argument: the config of [promptBuilder] as JSON. */
        fun formatPrompt(promptBuilder: PromptBuilder): String = configJson(promptBuilder.config)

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
