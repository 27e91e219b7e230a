package unnamed

import kotlin.coroutines.cancellation.CancellationException
import org.briviza.localguide.presentation.viewmodel.ChatViewModel

class LoadMessagesCoroutine(
    private val viewModel: ChatViewModel,
    private val sessionId: Long
) {
    suspend fun run() {
        viewModel.chatRepository.loadSession(sessionId)?.let { session ->
            viewModel._currentTaskType.value = session.taskType
        }

        // A failed load keeps the open session instead of throwing; a cancelled one is passed on.
        val messages = runCatching {
            viewModel.chatRepository.loadMessages(sessionId)
        }.getOrElse { if (it is CancellationException) throw it else return }

        viewModel._currentSessionId.value = sessionId
        viewModel._messages.value = messages
    }
}
