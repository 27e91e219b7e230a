package unnamed

/** A prompt did not fit the model's context window, so nothing was generated. */
class ContextOverflowException(message: String) : Exception(message)
