package unnamed

/** The stored record of the verified model file: where it is, its size and time, its name and hash. */
data class ModelRecord(
    val path: String,
    val size: Long,
    val lastModified: Long,
    val displayName: String?,
    val sha256: String?,
)
