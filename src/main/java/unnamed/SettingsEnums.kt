package unnamed

/** Stored as ordinals: reordering the constants changes what saved values mean. */
enum class FontSize { SMALL, NORMAL, LARGE }

enum class ThemeMode { SYSTEM, LIGHT, DARK }

enum class LayoutDensity { COMPACT, COMFORTABLE, SPACIOUS }

/** Picks the max-token factor in SettingsViewModel.updateConfig: 0.5, 1 and 2. */
enum class ResponseLength { SHORT, STANDARD, LONG }
