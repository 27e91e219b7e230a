/*
 * Maps each upstream item to one value picked by a byte case index and emits it downstream. Cases
 * 0 to 12 read keys from a Preferences snapshot and fill in defaults, case 13 maps a list of chat
 * session entities to domain objects, and any other index passes non-null items through unchanged.
 * Each case casts its input, so the upstream must supply the type its index expects, or the cast
 * throws ClassCastException. Every call emits exactly one value, except when the fallback case
 * receives null.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import org.briviza.localguide.data.local.database.entities.ChatSessionEntity

// Turns each upstream item into the value chosen by caseIndex and passes it on to the downstream collector.
class CaseDispatchCollector(private val collector: FlowCollector<Any?>, private val caseIndex: Byte) :
    FlowCollector<Any?> {
    /**
     * Forwards at most one value per call and suspends until the downstream collector has taken
     * it.
     */
    override suspend fun emit(preferences: Any?) {
        when (caseIndex.toInt()) {
            0 -> {
                val prefs = preferences as Preferences
                // A missing key yields an empty set, so downstream never sees null here.
                val value = prefs[AppPreferences.QUICK_PROMPTS_KEY] ?: emptySet()
                collector.emit(value)
            }

            1 -> {
                val prefs = preferences as Preferences
                val ordinal = prefs[AppPreferences.LAYOUT_DENSITY_KEY] ?: 1
                // The stored int is used as an ordinal into LayoutDensity. A missing key reads as
                // 1, and an ordinal outside the entries, such as 7 or -1, falls back to
                // COMFORTABLE.
                val value = LayoutDensity.entries.getOrElse(ordinal) { LayoutDensity.COMFORTABLE }
                collector.emit(value)
            }

            2 -> {
                val prefs = preferences as Preferences
                val ordinal = prefs[AppPreferences.RESPONSE_LENGTH_KEY] ?: 1
                // Same ordinal lookup as density: a missing key reads as 1, and an out-of-range
                // value gives STANDARD.
                val value = ResponseLength.entries.getOrElse(ordinal) { ResponseLength.STANDARD }
                collector.emit(value)
            }

            3 -> {
                val prefs = preferences as Preferences
                val value = prefs[AppPreferences.AUTO_SCROLL_KEY] ?: true
                collector.emit(value)
            }

            4 -> {
                val prefs = preferences as Preferences
                val modelPath = prefs[AppPreferences.VERIFIED_MODEL_PATH_KEY]
                val modelSize = prefs[AppPreferences.VERIFIED_MODEL_SIZE_KEY]
                val modelModified = prefs[AppPreferences.VERIFIED_MODEL_MODIFIED_KEY]
                // A snapshot is emitted only when path, size and modified time are all present and
                // the path is not blank. Label and hash may still be null inside it.
                val value = if (modelPath.isNullOrBlank() || modelSize == null || modelModified == null) {
                    null
                } else {
                    ModelRecord(
                        path = modelPath,
                        size = modelSize,
                        lastModified = modelModified,
                        displayName = prefs[AppPreferences.VERIFIED_MODEL_LABEL_KEY],
                        sha256 = prefs[AppPreferences.VERIFIED_MODEL_SHA256_KEY]
                    )
                }
                collector.emit(value)
            }

            5 -> {
                val prefs = preferences as Preferences
                val downloadId = prefs[AppPreferences.DIRECT_DOWNLOAD_ID_KEY]
                val fileName = prefs[AppPreferences.DIRECT_DOWNLOAD_FILE_KEY]
                val value =
                    if (downloadId == null || fileName.isNullOrBlank()) {
                        null
                    } else {
                        DirectDownloadRequest(
                            id = downloadId,
                            fileName = fileName,
                            allowsMetered = prefs[AppPreferences.DIRECT_DOWNLOAD_METERED_KEY] ?: false
                        )
                    }
                collector.emit(value)
            }

            6 -> {
                val prefs = preferences as Preferences
                val value = prefs[AppPreferences.LITE_MODE_KEY] ?: false
                collector.emit(value)
            }

            7 -> {
                val prefs = preferences as Preferences
                val value = prefs[AppPreferences.ECO_MODE_KEY] ?: false
                collector.emit(value)
            }

            8 -> {
                val prefs = preferences as Preferences
                val ordinal = prefs[AppPreferences.FONT_SIZE_KEY] ?: 1
                // The value stored under FONT_SIZE_KEY is used as an ordinal into FontSize. A
                // missing key reads as 1, and out of range gives NORMAL.
                val value = FontSize.entries.getOrElse(ordinal) { FontSize.NORMAL }
                collector.emit(value)
            }

            9 -> {
                val prefs = preferences as Preferences
                val ordinal = prefs[AppPreferences.THEME_MODE_KEY] ?: 0
                // Unlike the other ordinals, a missing theme key reads as 0. An out-of-range value
                // gives SYSTEM.
                val value = ThemeMode.entries.getOrElse(ordinal) { ThemeMode.SYSTEM }
                collector.emit(value)
            }

            10 -> {
                val prefs = preferences as Preferences
                val value = prefs[AppPreferences.LOCALE_KEY]
                // No default is applied, so an unset locale is emitted as null.
                collector.emit(value)
            }

            11 -> {
                val prefs = preferences as Preferences
                val value = prefs[AppPreferences.ONBOARDING_COMPLETED_KEY] ?: false
                collector.emit(value)
            }

            12 -> {
                val prefs = preferences as Preferences
                val flag = prefs[AppPreferences.HIGH_CONTRAST_KEY] ?: false
                collector.emit(flag)
            }

            13 -> {
                @Suppress("UNCHECKED_CAST")
                val value = (preferences as List<ChatSessionEntity>).map { it.toDomain() }
                collector.emit(value)
            }

            else -> if (preferences != null) {
                // A null item is dropped here and nothing is emitted for it.
                collector.emit(preferences)
            }
        }
    }
}
