package unnamed

/** Why a text was flagged by the safety patterns; ChatViewModel.safetyWarningStringRes gives its warning. */
enum class SafetyCategory { MEDICAL, CHEMICAL_DOSE, GENERAL }
