/*
 * Waits 30 seconds, then abandons a Play model fetch that is still the latest request and still
 * marked in progress. Because requestId is compared with fetchRequestCount, a newer fetch started
 * during the wait turns this run into a no-op. Only when the status is still IDLE and
 * playUpdateAccepted(generation) holds does it log, clear retryAwaitingPlay and raise
 * DownloadIssue.OTHER.
 */
package unnamed

import kotlinx.coroutines.delay
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel

/**
 * Gives up on a Play model fetch that has not been taken up after 30 seconds.
 */
class FetchTimeoutCoroutine(
    private val requestId: Int,
    private val viewModel: SettingsViewModel,
    private val generation: Int,
) {
    suspend fun run() {
        delay(30_000)
        if (requestId == viewModel.fetchRequestCount && viewModel.isFetchInProgress) {
            viewModel.isFetchInProgress = false
            if (viewModel._modelStatus.value == ModelStatus.IDLE &&
                    viewModel.playUpdateAccepted(generation)) {
                viewModel.deliveryLog.append("play: fetch never taken up")
                viewModel.retryAwaitingPlay = false
                // Report the stalled fetch as an OTHER download issue.
                viewModel._downloadIssue.value = DownloadIssue.OTHER
            }
        }
    }
}
