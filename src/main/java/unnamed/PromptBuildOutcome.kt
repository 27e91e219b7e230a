package unnamed

/** What PromptBuilder.buildCompleted gives: a prompt that fits the context, or TooLong. */
sealed interface PromptBuildOutcome {
    /** Not even the newest message fits beside the shortest system prompt. */
    data object TooLong : PromptBuildOutcome

    /**
     * [frame] is the rendered ChatML prompt of [inferenceMessages]; the conversation is kept from
     * [historyStart] on.
     */
    data class Completed(
        val historyStart: Int,
        val inferenceMessages: List<ModelManager.InferenceMessage>,
        val frame: String,
        val resetCacheBeforeRender: Boolean,
        val emitSystemPromptFallback: Boolean,
        val emitBuilderDiagnostics: Boolean,
        val safetyInjectionHeader: String?,
    ) : PromptBuildOutcome
}
