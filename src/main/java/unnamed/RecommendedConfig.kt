package unnamed

/**
 * The inference settings a tier starts from, before lite, eco and response length adjust them.
 * Threads follow the probe's count of fast cores, at most four.
 */
fun recommendedConfig(tier: DeviceTier, capabilities: DeviceTierInfo): InferenceConfig {
    val threads = capabilities.probeThreadHint.coerceIn(1, 4)
    return when (tier) {
        DeviceTier.TIER_0 -> InferenceConfig(2048, 64, 128, 512, 0.3f, 0.15f, 1.05f, threads, threads, 4, 1)
        DeviceTier.TIER_1 -> InferenceConfig(4096, 128, 256, 1000, 0.3f, 0.15f, 1.05f, threads, threads, 4, 2)
        DeviceTier.TIER_2 -> InferenceConfig(8192, 256, 512, 1500, 0.3f, 0.15f, 1.05f, threads, threads, 8, 2)
    }
}
