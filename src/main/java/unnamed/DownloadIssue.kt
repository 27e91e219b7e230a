package unnamed

/** Why a model download is in trouble; the model card explains each. */
enum class DownloadIssue {
    OTHER,
    NOT_FROM_PLAY,
    DIRECT_STOPPED,
    DIRECT_NOT_OFFICIAL,
    DIRECT_DOWNLOADER_OFF,
    DIRECT_NO_SPACE,
    DIRECT_SERVER;

    companion object {
        /** Issues after which the direct download is offered instead of Play. */
        val DIRECT_FALLBACK: Set<DownloadIssue> =
            setOf(NOT_FROM_PLAY, DIRECT_STOPPED, DIRECT_NOT_OFFICIAL, DIRECT_DOWNLOADER_OFF, DIRECT_NO_SPACE, DIRECT_SERVER)

        /**
         * Play's asset-pack error code: the app or its packs unknown to Play (-1 app unavailable,
         * -2 pack unavailable, -5 API not available, -11 Play Store not found, -13 app not owned,
         * -15 unrecognized installation) means Play cannot deliver to this install.
         */
        fun fromCode(code: Int): DownloadIssue = when (code) {
            -1, -2, -5, -11, -13, -15 -> NOT_FROM_PLAY
            else -> OTHER
        }
    }
}
