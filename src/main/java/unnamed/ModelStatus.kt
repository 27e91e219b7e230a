package unnamed

/** Where the model is on its way to being loaded; the model card switches on it. */
enum class ModelStatus { IDLE, DOWNLOADING, ASSEMBLING, IMPORTING, READY_TO_LOAD, VERIFYING, LOADING, LOADED, ERROR }
