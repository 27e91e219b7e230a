package unnamed

import org.briviza.localguide.presentation.viewmodel.ChatViewModel

class LoadMessagesCoroutine(
    private val viewModel: ChatViewModel,
    private val sessionId: Long
) {
    suspend fun run() {
        viewModel.chatRepository.loadSession(sessionId)?.let { task ->
            viewModel._currentTaskType.value = task.taskType
        }

        // A failed load shows an empty list instead of throwing, yet the session id still
        // switches.
        val messages = runCatching {
            viewModel.chatRepository.loadMessages(sessionId)
        }.getOrDefault(emptyList())

        viewModel._currentSessionId.value = sessionId
        viewModel._messages.value = messages
    }
}
