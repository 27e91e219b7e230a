/*
 * Polls a direct download for one request until it completes, fails or is superseded, running as
 * an extension on the settings view model and writing its shared state. Each pass waits until
 * appVisible emits true and checks that deliveryGeneration still matches the caller's generation.
 * It then queries directLocation on directIo, maps the raw status and network state to a
 * DirectDownloadProgress, and logs the description only when it changes. A progress result updates
 * _modelStatus, _downloadProgress and _directWait before a five-second sleep, while completion
 * goes to finishDirectDownload and failure to failDirectDownload, and both end the loop.
 */
package unnamed

import android.app.DownloadManager
import java.io.File
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel

/**
 * Polls the direct downloader every five seconds on the model's io context until the
 * download completes, fails, or a newer delivery generation takes over.
 */
internal suspend fun SettingsViewModel.pollDirectDownload(
    request: DirectDownloadRequest,
    model: OfficialModel,
    generation: Int,
) {
    // Holds the last description written to deliveryLog, so repeated polls with the same
    // description add no new log entries.
    var lastStatus: String? = null
    // Counts polls in a row with no answer; only a progress result resets it, since completion and
    // failure both return.
    var offCount = 0
    while (currentCoroutineContext().isActive) {
        // Only poll while the app is visible.
        appVisible.first { it }
        if (generation != deliveryGeneration) return
        val response = withContext(directIo) { directLocation(request) }
        // The generation is checked again after the suspending query because deliveryGeneration
        // can change meanwhile; a stale poll returns without touching any state.
        if (generation != deliveryGeneration) return
        if (response == null) {
            // The downloader gave no answer; give up after twelve polls in a row.
            offCount++
            if (offCount >= 12) {
                // With the five-second delay between polls, the twelfth empty answer in a row
                // comes at least 55 seconds after the first.
                failDirectDownload(DownloadIssue.DIRECT_DOWNLOADER_OFF)
                return
            }
        } else {
            val (status, network) = response
            val allowsMetered = request.allowsMetered
            val expectedBytes = model.sizeBytes
            // Status and reason codes follow the system download manager's values.
            val result: DirectDownloadProgress = if (status == null) {
                // A response without a status is treated as a stopped download.
                DirectFailure(DownloadIssue.DIRECT_STOPPED)
            } else {
                val reason = status.reason
                when (status.status) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        val path = status.localPath
                        // SUCCESSFUL counts as complete only when the downloader reports a local
                        // path.
                        if (path != null) DirectComplete(path) else DirectFailure(DownloadIssue.DIRECT_STOPPED)
                    }
                    DownloadManager.STATUS_FAILED -> DirectFailure(
                        when {
                            reason == DownloadManager.ERROR_INSUFFICIENT_SPACE -> DownloadIssue.DIRECT_NO_SPACE
                            reason == DownloadManager.ERROR_HTTP_DATA_ERROR || reason == DownloadManager.ERROR_CANNOT_RESUME ||
                                reason == DownloadManager.ERROR_TOO_MANY_REDIRECTS || reason == DownloadManager.ERROR_UNHANDLED_HTTP_CODE ->
                                DownloadIssue.DIRECT_SERVER
                            // Any other reason from 400 to 599 is also a server issue; reasons
                            // matched by none of these fall to DIRECT_STOPPED.
                            reason in 400 until 600 -> DownloadIssue.DIRECT_SERVER
                            else -> DownloadIssue.DIRECT_STOPPED
                        },
                    )
                    else -> {
                        var total = status.bytesTotal
                        // A missing total falls back to the model's expected size; for example, 50
                        // of an expected 200 bytes gives progress 0.25, and with no size at all
                        // progress stays 0.
                        if (total <= 0L) total = expectedBytes
                        val progress = if (total > 0L) {
                            (status.bytesDownloaded.toFloat() / total).coerceIn(0.0f, 1.0f)
                        } else {
                            0.0f
                        }
                        // The checks run in order and the first match wins: RUNNING never waits,
                        // the network checks apply to every other in-progress status, and the
                        // reason checks apply only to PAUSED.
                        val wait = when {
                            status.status == DownloadManager.STATUS_RUNNING -> null
                            network == NetworkType.NONE -> DirectWaitReason.NETWORK
                            !allowsMetered && network == NetworkType.METERED -> DirectWaitReason.WIFI
                            status.status != DownloadManager.STATUS_PAUSED -> null
                            reason == DownloadManager.PAUSED_QUEUED_FOR_WIFI -> if (allowsMetered) DirectWaitReason.WIFI_REQUIRED else DirectWaitReason.WIFI
                            reason in DirectDownloadProgress.networkReasons -> DirectWaitReason.NETWORK
                            else -> null
                        }
                        DirectDownloadRunning(progress, wait)
                    }
                }
            }
            val description = describeDirect(status, result)
            if (description != lastStatus) {
                deliveryLog.append("direct: $description")
                lastStatus = description
            }
            when (result) {
                is DirectDownloadRunning -> {
                    _modelStatus.value = ModelStatus.DOWNLOADING
                    _downloadProgress.value = result.fraction
                    _directWait.value = result.waitReason
                    offCount = 0
                }
                is DirectComplete -> {
                    finishDirectDownload(request, model, File(result.path), generation)
                    return
                }
                is DirectFailure -> {
                    failDirectDownload(result.issue)
                    return
                }
            }
        }
        // The delay follows both progress and empty answers, so polls are spaced five seconds
        // apart while the app is visible.
        delay(5.seconds)
    }
}
