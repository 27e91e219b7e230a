package unnamed

/** The inference settings sent to the service; configJson gives the native side its JSON form. */
data class InferenceConfig(
    val maxContextTokens: Int,
    val kvCacheBudgetMb: Int,
    val maxBatchTokens: Int,
    val maxGenTokens: Int,
    val temperature: Float,
    val minP: Float,
    val repetitionPenalty: Float,
    val threadCount: Int,
    val threadCountBatch: Int,
    val yieldFrequency: Int,
    val workers: Int,
)
