package unnamed

/** ChemicalPatterns.classify's answer: safe, or flagged (false) with the reason. */
data class SafetyVerdict(val safe: Boolean = true, val reason: SafetyCategory? = null)
