package unnamed

/** How capable the phone is; the settings screen switches on it. */
enum class DeviceTier { TIER_0, TIER_1, TIER_2 }

/** What DeviceTierDetector measured: the tier and the figures it was chosen from. */
data class DeviceTierInfo(
    val tier: DeviceTier,
    val totalMemMb: Long,
    val availMemMb: Long,
    val maxFreqGhz: Float,
    val availableProcessors: Int,
    val probeOk: Boolean,
    val probeThreadHint: Int,
)
