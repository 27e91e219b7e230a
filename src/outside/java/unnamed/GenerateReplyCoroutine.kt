/*
 * Builds a prompt from a conversation's messages and streams a model reply through the inference
 * service held by the view model. It first ensures a session and stores the placeholder message.
 * It then reads the config, locale and system prompt, trims the history to a window chosen by task
 * type and device tier, and formats the prompt. Result handling and error reporting are switched
 * to the main dispatcher. The view model's activeGenerationService is set only while generation
 * runs.
 */
package unnamed

import android.util.Log
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.briviza.localguide.presentation.viewmodel.ChatViewModel

suspend fun CoroutineScope.generateReply(
    viewModel: ChatViewModel,
    conversationId: String,
    messages: ArrayList<MessageEntity>,
    placeholderMessage: MessageEntity,
) {
    val finalSessionId = viewModel.ensureSession(conversationId)
    try {
        // Any Throwable from storing the placeholder is ignored, so generation still proceeds.
        viewModel.chatRepository.insertMessage(placeholderMessage.copy(sessionId = finalSessionId))
    } catch (ignored: Throwable) {
    }
    // Read once from the tracker's current state; a null here ends the call at the check below.
    val service = viewModel.inferenceServiceConnection.tracker.state.value?.service

    val currentConfig = viewModel.settingsViewModel.getInferenceConfig().first()
    val currentLang = viewModel.settingsViewModel.getLocale().first()
    val systemPrompt = viewModel.loadSystemPrompt(
        viewModel._currentTaskType.value,
        currentLang,
    )

    val contextWindowSize =
        when (viewModel._currentTaskType.value) {
            Domain.CHAT -> {
                // A null capabilities value gives a null tier, which falls to the else branch: 20
                // messages.
                viewModel.settingsViewModel.getCapabilities().value?.powerTier.let { tier ->
                    when (tier) {
                        DevicePowerTier.BUDGET -> 6
                        DevicePowerTier.MID_RANGE -> 10
                        else -> 20
                    }
                }
            }

            else -> {
                10
            }
        }

    var chatMessages =
        messages
            // Flagged messages are left out of the prompt.
            .filter { !it.excludedFromContext }
            .let { messages ->
                if (messages.size > contextWindowSize) {
                    // When over the window, keeps the last half of it, at least 2: window 10 with
                    // 15 messages keeps the last 5; window 6 keeps 3.
                    val targetUserMessageCount = max(2, contextWindowSize / 2)
                    messages.takeLast(targetUserMessageCount)
                } else {
                    messages
                }
            }.map {
                ChatMessage(
                    role = when (it.role) {
                        MessageRole.USER -> {
                            "user"
                        }

                        MessageRole.ASSISTANT -> {
                            "assistant"
                        }
                    },
                    // The filtered text is only compared with the original; the prompt keeps the original text.
                    content = it.content.also { text -> TextFilters.pattern.replace(text) { "" } == text },
                )
            }

    val prompt =
        PromptTemplate.format(
            systemPrompt,
            chatMessages,
        )

    // Checked after the prompt is built; on a missing service or config the active service is
    // never set.
    if (service == null || currentConfig == null) {
        withContext(Dispatchers.Main) {
            handleMissingService(
                viewModel,
            )
        }
        return
    }

    viewModel.activeGenerationService = service

    try {
        val responseBuilder = StringBuilder()
        val uiThrottle = ThrottleTimer()
        val streamState = StreamState()
        // The builder is passed to the callback; the same builder is what saveResponse receives on
        // success.
        val streamCallback = streamCallback(uiThrottle, responseBuilder, streamState, viewModel, service)

        service.generateStreaming(prompt, currentConfig, callback = streamCallback).fold(
            onSuccess = {
                withContext(Dispatchers.Main) {
                    saveResponse(viewModel, responseBuilder, finalSessionId, service)
                }
            },
            onFailure = { error ->
                Log.e("ChatViewModel", "Generation failed (${error.javaClass.name})")

                withContext(Dispatchers.Main) {
                    reportFailure(viewModel, error)
                }
            },
        )
    } catch (ex: Throwable) {
        Log.e("ChatViewModel", "Fatal error in generate (${ex.javaClass.name})")

        withContext(Dispatchers.Main) {
            reportFatalError(viewModel, ex)
        }
    } finally {
        // Cleared after success, reported failure or caught exception alike.
        viewModel.activeGenerationService = null
    }
}
