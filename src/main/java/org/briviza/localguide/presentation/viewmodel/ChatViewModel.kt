/*
 * Drives a chat screen, holding the messages, generation flag, task type and selected session as
 * state flows, asking the bound foreground service for replies and persisting sessions through the
 * repository. sendMessage appends the user message and an empty assistant placeholder, creates a
 * session lazily through ensureSession, streams the reply into the placeholder and replaces it
 * with the response part of the reply; the user message and the reply are stored through the
 * repository. historyStart is shared state: planPrompt reads it and stores the builder's returned
 * value, and each path that swaps the conversation resets it to 0. Most actions that change the
 * conversation are refused while _isGenerating is true.
 */
package org.briviza.localguide.presentation.viewmodel

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.briviza.localguide.R
import org.briviza.localguide.data.local.database.entities.ChatSessionEntity
import org.briviza.localguide.domain.service.InferenceForegroundService
import unnamed.ChatMessage
import unnamed.ChatRepository
import unnamed.ChatSession
import unnamed.ChemicalPatterns
import unnamed.ContextOverflowException
import unnamed.InferenceServiceConnection
import unnamed.LoadMessagesCoroutine
import unnamed.MessageSenderType
import unnamed.ModelManager
import unnamed.PromptBuildOutcome
import unnamed.PromptBuilder
import unnamed.PromptLoader
import unnamed.PromptMessage
import unnamed.SafetyCategory
import unnamed.TaskType
import unnamed.localizedContext

class ChatViewModel(
    private val inferenceServiceConnection: InferenceServiceConnection,
    private val settingsViewModel: SettingsViewModel,
    internal val chatRepository: ChatRepository,
    private val safetyPolicyLayer: ChemicalPatterns,
    private val context: Context
) : ViewModel() {

    /**
     * Written by the sendMessage coroutine and read by stopGeneration, so cancellation reaches the
     * service that started the reply even if the binding has changed since.
     */
    @Volatile
    private var activeGenerationService: InferenceForegroundService? = null

    /**
     * Offset passed to PromptBuilder.buildCompleted and replaced by the value it returns; newChat,
     * selectSession and deleteSession reset it to 0 when the conversation is replaced.
     */
    private var historyStart: Int = 0

    internal val _currentTaskType = MutableStateFlow(TaskType.GENERAL_CHAT)
    val currentTaskType: StateFlow<TaskType> = _currentTaskType.asStateFlow()

    internal val _messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    val messages: StateFlow<List<ChatMessage>> = _messages.asStateFlow()

    private val _isGenerating = MutableStateFlow(false)
    val isGenerating: StateFlow<Boolean> = _isGenerating.asStateFlow()

    /**
     * Only used to deduplicate log warnings: add returns false for a key already present, and the
     * concurrent key set tolerates calls from several threads.
     */
    private val loggedMissingPromptAssets: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val loggedPromptFallbacks: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Eagerly starts collecting when the ViewModel is created, so the list is emptyList until the
     * repository's first emission.
     */
    val sessions: StateFlow<List<ChatSession>> = chatRepository.getAllSessions()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // Non-null = a conversation is selected/resumed; null = a fresh, not-yet-
    // persisted conversation.
    internal val _currentSessionId = MutableStateFlow<Long?>(null)
    val currentSessionId: StateFlow<Long?> = _currentSessionId.asStateFlow()

    fun setTaskType(taskType: TaskType) {
        // If a reply is streaming, newChat returns early, so the task type changes while the
        // current messages and session stay.
        if (_currentTaskType.value != taskType) {
            _currentTaskType.value = taskType
            newChat()
        }
    }

    /** Open a fresh, empty conversation rather than resuming the prior one. */
    fun newChat() {
        // Never tear the "New chat" affordance out from under a streaming response.
        if (_isGenerating.value) return
        // Clears the service-side conversation before the local state; when no service is bound,
        // the safe calls make this a no-op.
        inferenceServiceConnection.serviceState.value?.service?.resetConversation()
        _currentSessionId.value = null
        _messages.value = emptyList()
        historyStart = 0
    }

    /** Resume a past conversation: load its messages and make it active. */
    fun selectSession(sessionId: Long) {
        if (_isGenerating.value) return
        // The generation guard is checked only at call time; the transcript loads asynchronously
        // and then replaces the messages wholesale.
        viewModelScope.launch {
            LoadMessagesCoroutine(this@ChatViewModel, sessionId).run()
            historyStart = 0
        }
    }

    /** Delete a past conversation. Clears the active chat if it was the open one. */
    fun deleteSession(sessionId: Long) {
        // Don't delete the active chat while a response is streaming into it.
        // Deleting a *different* session is still fine.
        if (_isGenerating.value && _currentSessionId.value == sessionId) return
        viewModelScope.launch {
            chatRepository.deleteSession(sessionId)
            // The active id is checked again after the delete, so a session selected in the
            // meantime is not cleared.
            if (_currentSessionId.value == sessionId) {
                inferenceServiceConnection.serviceState.value?.service?.resetConversation()
                _currentSessionId.value = null
                _messages.value = emptyList()
                historyStart = 0
            }
        }
    }

    fun reportMessage(message: ChatMessage) {
        viewModelScope.launch(Dispatchers.IO) {
            chatRepository.reportMessage(message)
        }
    }

    fun sendMessage(text: String) {
        if (_isGenerating.value) return
        // With no session yet, the messages carry id 0; ensureSession assigns the real id later,
        // inside the coroutine.
        val sessionId = _currentSessionId.value ?: 0L
        val userMessage = ChatMessage(sessionId = sessionId, role = MessageSenderType.USER, content = text)
        // history is captured before the placeholder is added, so generateReply never sees the
        // empty assistant entry.
        val history = _messages.value + userMessage
        _messages.value = history
        _isGenerating.value = true
        // Streaming placeholder for the assistant's reply.
        _messages.value = _messages.value +
            ChatMessage(sessionId = sessionId, role = MessageSenderType.ASSISTANT, content = "")
        viewModelScope.launch {
            val service = inferenceServiceConnection.serviceState.value?.service
            activeGenerationService = service
            try {
                val finalSessionId = ensureSession(text)
                chatRepository.insertMessage(userMessage.copy(sessionId = finalSessionId))
                val taskType = _currentTaskType.value
                val userLocale = settingsViewModel.locale.value
                val promptBuilder = settingsViewModel.inferenceConfig.value?.let { PromptBuilder(it) }
                // Flagged messages are left out of the prompt.
                val conversation = history.filter { !it.isError }.map { PromptMessage(it.role, it.content) }
                val plan = planPrompt(
                    service, promptBuilder, loadSystemPrompts(taskType, userLocale), conversation, taskType, userLocale
                )
                when (plan) {
                    // No bound service, config or loaded model: the placeholder carries the notice.
                    null -> updatePlaceholder {
                        it.copy(content = getStrings().getString(R.string.chat_error_service_unavailable), isError = true)
                    }
                    GeneratePlan.TooLong -> showTooLong()
                    is GeneratePlan.Execute -> {
                        if (plan.resetCacheBeforeRender) service!!.resetConversation()
                        if (plan.emitSystemPromptFallback &&
                            loggedPromptFallbacks.add("${promptCategory(taskType)}/${userLocale?.take(2) ?: "en"}")
                        ) {
                            Log.w(TAG, "System prompt for task=${promptCategory(taskType)} does not fit; using a shorter one")
                        }
                        if (plan.emitBuilderDiagnostics) {
                            Log.d(TAG, "Prompt holds ${plan.promptMessages.size} messages; earlier ones are left out")
                        }
                        // The placeholder shows the text so far, at most every UI_UPDATE_INTERVAL_MS.
                        val streamed = StringBuilder()
                        var shownAt = 0L
                        service!!.generateReply(plan.template, promptBuilder!!) { token ->
                            streamed.append(token)
                            val now = SystemClock.uptimeMillis()
                            if (now - shownAt >= UI_UPDATE_INTERVAL_MS) {
                                shownAt = now
                                updatePlaceholder { it.copy(content = streamed.toString()) }
                            }
                        }.fold(
                            onSuccess = { reply ->
                                // Only the response half is kept; any thinking text is dropped.
                                val response = parseThinkingAndResponse(reply).second
                                updatePlaceholder { it.copy(content = response) }
                                chatRepository.insertMessage(
                                    ChatMessage(sessionId = finalSessionId, role = MessageSenderType.ASSISTANT, content = response)
                                )
                            },
                            onFailure = { error ->
                                Log.e(TAG, "Generation failed (${error.javaClass.name})")
                                if (error is ContextOverflowException) {
                                    showTooLong()
                                } else {
                                    updatePlaceholder {
                                        it.copy(content = getStrings().getString(R.string.error_unknown), isError = true)
                                    }
                                }
                            },
                        )
                    }
                }
            } finally {
                activeGenerationService = null
                _isGenerating.value = false
            }
        }
    }

    /** The placeholder is replaced only if the list still ends with an assistant message. */
    private fun updatePlaceholder(update: (ChatMessage) -> ChatMessage) {
        val snapshot = _messages.value
        if (snapshot.isNotEmpty() && snapshot.last().role == MessageSenderType.ASSISTANT) {
            _messages.value = snapshot.dropLast(1) + update(snapshot.last())
        }
    }

    fun stopGeneration() {
        if (!_isGenerating.value) return
        // Prefers the service captured by sendMessage and falls back to whatever is currently
        // bound.
        val service = activeGenerationService
            ?: inferenceServiceConnection.serviceState.value?.service
        service?.cancelGeneration()
    }

    suspend fun ensureSession(firstMessage: String): Long {
        // Returns the existing id, so a session row is inserted only for the first message of a
        // new conversation.
        _currentSessionId.value?.let { return it }
        var title = getStrings().getString(R.string.untitled_chat)
        // First non-blank line of the message, whitespace collapsed.
        val firstLine = firstMessage.trim().lineSequence().firstOrNull { !it.isBlank() }
        val snippet = firstLine?.let { Regex("\\s+").replace(it, " ").trim() } ?: ""
        if (snippet.isNotEmpty()) {
            // For example, "  Hello   there\nsecond" becomes "Hello there"; a 55-character line is
            // cut to 40 characters, trailing spaces are removed, and an ellipsis is added, giving
            // at most 41 characters.
            title = if (snippet.length <= 40) snippet else snippet.take(40).trimEnd() + "\u2026"
        }
        val taskType = _currentTaskType.value
        val id = chatRepository.sessionDao.insertSession(
            ChatSessionEntity(0L, title, taskType.name, System.currentTimeMillis())
        )
        _currentSessionId.value = id
        return id
    }

    fun getStrings(): Context = localizedContext(context)

    /** Splits a raw model output into (thinking, response). */
    fun parseThinkingAndResponse(text: String): Pair<String, String> {
        val responseMatch = RESPONSE_RE.find(text)
        val thinkMatch = THINK_RE.find(text)
        if (thinkMatch != null) {
            if (responseMatch != null) {
                return Pair(thinkMatch.groupValues[1].trim(), responseMatch.groupValues[1].trim())
            }
            // With no response tag, everything after the closing </think> is the response.
            val response = text.substring(thinkMatch.range.last + 1).trim()
            return Pair(thinkMatch.groupValues[1].trim(), response)
        }
        val reasoningMatch = REASONING_RE.find(text)
        if (reasoningMatch != null) {
            // Only the first reasoning block becomes the thinking, but replace strips every block
            // from the response.
            return Pair(reasoningMatch.groupValues[1].trim(), REASONING_RE.replace(text, "").trim())
        }
        if (responseMatch != null) {
            val response = responseMatch.groupValues[1].trim()
            val before = text.substring(0, responseMatch.range.first).trim()
            // Text before <response>, with all tags removed, becomes the thinking.
            val thinking = XML_TAG_RE.replace(before, "").trim()
            return Pair(thinking, response)
        }
        val prefixMatch = THINKING_PREFIX_RE.find(text)
        if (prefixMatch != null) {
            // For example, "Thinking: check\n\nDone" gives ("check", "Done"), because the lazy
            // group stops at the first blank line.
            return Pair(prefixMatch.groupValues[1].trim(), THINKING_PREFIX_RE.replace(text, "").trim())
        }
        return Pair("", text)
    }

    suspend fun planPrompt(
        service: InferenceForegroundService?,
        promptBuilder: PromptBuilder?,
        systemPrompts: List<String>,
        messages: List<PromptMessage>,
        taskType: TaskType,
        userLocale: String?
    ): GeneratePlan? {
        // Returns null when either dependency is missing or the service reports no context size,
        // so callers must handle three outcomes.
        if (service == null || promptBuilder == null) return null
        val contextCapacity = service.contextSize() ?: return null
        // Read into a local on the calling thread before switching to Dispatchers.Default; the new
        // value is written back from inside that block.
        val historyStart = this.historyStart
        return withContext(Dispatchers.Default) {
            val outcome = promptBuilder.buildCompleted(
                systemPrompts = systemPrompts,
                contextCapacityTokens = contextCapacity,
                conversation = messages,
                historyStart = historyStart,
                tokenizeCount = service::tokenize
            )
            when (outcome) {
                is PromptBuildOutcome.TooLong -> GeneratePlan.TooLong
                is PromptBuildOutcome.Completed -> {
                    this@ChatViewModel.historyStart = outcome.historyStart
                    GeneratePlan.Execute(
                        promptMessages = outcome.inferenceMessages,
                        template = outcome.frame,
                        resetCacheBeforeRender = outcome.resetCacheBeforeRender,
                        emitSystemPromptFallback = outcome.emitSystemPromptFallback,
                        emitBuilderDiagnostics = outcome.emitBuilderDiagnostics,
                        safetyInjectionHeader = outcome.safetyInjectionHeader,
                    )
                }
            }
        }
    }

    fun loadSystemPrompts(taskType: TaskType, userLocale: String?): List<String> {
        val prompts = systemPromptsFor(taskType, userLocale) { name ->
            readAsset(name)
        }
        val categoryName = promptCategory(taskType)
        // Only the language part is used: "de-DE" gives "de", and a null locale gives "en".
        val usedLocale = userLocale?.take(2) ?: "en"
        // Warn at most once per `(task, locale)` so a persistent asset gap
        // doesn't fill logcat with repeats.
        if (prompts.size == 1 &&
            loggedMissingPromptAssets.add("$categoryName/$usedLocale")
        ) {
            Log.w(
                TAG,
                "No system prompt asset for task=$categoryName " +
                    "locale=$usedLocale; using built-in default"
            )
        }
        return prompts
    }

    /**
     * Read a prompt asset, or null when it cannot be read. Any failure is
     * treated as absence, so the caller falls back to a built-in default.
     */
    private fun readAsset(name: String): String? = try {
        // Catching Throwable turns any failure, not just a missing file, into null.
        context.assets.open(name).bufferedReader().use { it.readText() }
    } catch (e: Throwable) {
        null
    }

    /**
     * Replace the trailing assistant placeholder with the "too long" notice
     * and end generation.
     */
    fun showTooLong() {
        val snapshot = _messages.value
        // Needs both a preceding message and a trailing assistant placeholder; with fewer
        // messages, only the flag is cleared.
        if (snapshot.size >= 2 &&
            snapshot.last().role == MessageSenderType.ASSISTANT
        ) {
            val placeholder = snapshot.last()
            val stripped = placeholder.copy(
                content = getStrings().getString(R.string.chat_error_too_long),
                isError = false
            )
            val previous = snapshot[snapshot.size - 2]
            // The error mark is cleared from the preceding user message, while any other role is
            // kept as is.
            val cleared = if (previous.role == MessageSenderType.USER) previous.copy(isError = false) else previous
            _messages.value = snapshot.dropLast(2) +
                cleared +
                stripped
        }
        // Runs in every case, so calling this always ends the generating state.
        _isGenerating.value = false
    }

    fun safetyWarningStringRes(category: SafetyCategory): Int = when (category) {
        SafetyCategory.MEDICAL -> R.string.safety_medical_redirect
        SafetyCategory.CHEMICAL_DOSE -> R.string.safety_chemical_dose
        SafetyCategory.GENERAL -> R.string.safety_medical_redirect_general
    }

    /**
     * Execute carries everything the caller needs to run inference; TooLong means the prompt could
     * not fit the context.
     */
    sealed interface GeneratePlan {
        data object TooLong : GeneratePlan
        data class Execute(
            val promptMessages: List<ModelManager.InferenceMessage>,
            val template: String,
            val resetCacheBeforeRender: Boolean,
            val emitSystemPromptFallback: Boolean,
            val emitBuilderDiagnostics: Boolean,
            val safetyInjectionHeader: String?,
        ) : GeneratePlan
    }

    companion object {
        private const val TAG = "ChatViewModel"
        private const val UI_UPDATE_INTERVAL_MS = 60L

        private val RESPONSE_RE = Regex("<response>(.*?)</response>", RegexOption.DOT_MATCHES_ALL)
        private val THINK_RE = Regex("<think>(.*?)</think>", RegexOption.DOT_MATCHES_ALL)
        private val REASONING_RE = Regex("<reasoning>(.*?)</reasoning>", RegexOption.DOT_MATCHES_ALL)
        /**
         * Matches any angle-bracket tag, used to strip markup from text that comes before a
         * response tag.
         */
        private val XML_TAG_RE = Regex("<[^>]*>")
        private val THINKING_PREFIX_RE = Regex(
            "(?i)(?:thinking|thought):\\s*(.*?)(?=\\n\\n|$)",
            RegexOption.DOT_MATCHES_ALL
        )

        /** System prompts for a task; a single entry means the built-in default was used. */
        fun systemPromptsFor(
            taskType: TaskType,
            userLocale: String?,
            readAsset: (String) -> String?
        ): List<String> =
            PromptLoader.loadPrompt(taskType, userLocale) { name ->
                readAsset(name)
            }

        /**
         * For example, GENERAL_CHAT gives "general_chat", the category key used in log messages.
         */
        fun promptCategory(taskType: TaskType): String = taskType.name.lowercase()
    }
}
