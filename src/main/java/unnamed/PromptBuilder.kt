/*
 * Builds the prompt for a reply in the ChatML form of the model family (LFM2): a system turn, the
 * conversation's turns and an open assistant turn. The conversation is kept from historyStart on;
 * while the prompt and the reply's budget (config.maxGenTokens) exceed the context, the start moves
 * forward one whole message. The system prompts are tried in order, the next one only when not even
 * the newest message fits beside the one before. The config goes to the native side as the template
 * JSON (InferenceForegroundService.formatPrompt).
 */
package unnamed

class PromptBuilder(val config: InferenceConfig) {

    fun buildCompleted(
        systemPrompts: List<String>,
        contextCapacityTokens: Int,
        conversation: List<PromptMessage>,
        historyStart: Int,
        tokenizeCount: (String) -> Int,
    ): PromptBuildOutcome {
        val budget = contextCapacityTokens - config.maxGenTokens
        systemPrompts.forEachIndexed { index, systemPrompt ->
            for (start in historyStart..conversation.lastIndex) {
                val messages = listOf(ModelManager.InferenceMessage("system", systemPrompt)) +
                    conversation.drop(start).map { ModelManager.InferenceMessage(it.role.name.lowercase(), it.content) }
                val frame = messages.joinToString("") { "<|im_start|>${it.role}\n${it.content}<|im_end|>\n" } +
                    "<|im_start|>assistant\n"
                if (tokenizeCount(frame) <= budget) {
                    return PromptBuildOutcome.Completed(
                        historyStart = start,
                        inferenceMessages = messages,
                        frame = frame,
                        // Dropped messages change the start of the prompt, so a cached one is stale.
                        resetCacheBeforeRender = start != historyStart,
                        emitSystemPromptFallback = index > 0,
                        emitBuilderDiagnostics = start > 0,
                        // Nothing the builder is given marks a safety topic.
                        safetyInjectionHeader = null,
                    )
                }
            }
        }
        return PromptBuildOutcome.TooLong
    }
}
