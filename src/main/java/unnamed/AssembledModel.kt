package unnamed

/** The model built from the asset packs: its path and, when it was just verified, hash and build name. */
data class AssembledModel(val path: String, val sha256: String?, val buildName: String?)
