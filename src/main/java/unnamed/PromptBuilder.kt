package unnamed

/** Builds the prompt for a reply; its config goes to the native side as the template JSON. */
class PromptBuilder(val config: InferenceConfig)
