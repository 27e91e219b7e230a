package unnamed

import com.google.android.play.core.assetpacks.model.AssetPackStatus

/** Which model statuses allow what, for the settings view model and the model card. */
object DeliveryRules {
    /** Work on the model file is under way: no other load, download or import starts. */
    val BUSY_STATUSES = setOf(ModelStatus.ASSEMBLING, ModelStatus.IMPORTING, ModelStatus.VERIFYING, ModelStatus.LOADING)

    /** Statuses that Play's reports may still change. */
    val PLAY_UPDATE_STATUSES = setOf(ModelStatus.IDLE, ModelStatus.DOWNLOADING)

    /** Play statuses that may still describe the download from before a retry. */
    val UNSETTLED_PLAY_STATUSES = setOf(AssetPackStatus.UNKNOWN, AssetPackStatus.NOT_INSTALLED, AssetPackStatus.CANCELED)

    /**
     * A direct download is offered while nothing is on its way (no issue, or Play cannot deliver to
     * this install) or while Play's download is stalled, unless one is running already.
     */
    fun directDownloadOffered(status: ModelStatus, stalled: Boolean, issue: DownloadIssue?, directActive: Boolean): Boolean =
        !directActive && (
            status == ModelStatus.IDLE && (issue == null || issue == DownloadIssue.NOT_FROM_PLAY) ||
                status == ModelStatus.DOWNLOADING && stalled
            )
}
