package unnamed

/** The model's side of a prompt. */
object ModelManager {
    /** One ChatML turn of a built prompt: role "system", "user" or "assistant", and its text. */
    data class InferenceMessage(val role: String, val content: String)
}
