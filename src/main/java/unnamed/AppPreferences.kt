/*
 * Persists app settings in a Preferences DataStore reached through the context, and exposes them
 * as PreferenceFlow values built over that same data stream. Each setter suspends on one edit
 * call, so every key written inside that block is committed together or not at all. Enum settings
 * are stored as their ordinal Int, and the verified model is spread across five keys. The locale
 * is also mirrored into a private SharedPreferences file so it can be read without the DataStore.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow

/** The app's one Preferences DataStore. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

class AppPreferences(private val appContext: Context) {
    /**
     * Writes the direct-download file key, not a general string setting; the new value replaces
     * any earlier one.
     */
    suspend fun setDirectDownloadFile(value: String) {
        appContext.dataStore.edit { it[DIRECT_DOWNLOAD_FILE_KEY] = value }
    }

    /**
     * Stores the value under the direct-download id key.
     */
    suspend fun setDirectDownloadId(value: Long) {
        appContext.dataStore.edit { it[DIRECT_DOWNLOAD_ID_KEY] = value }
    }

    /**
     * Removes the key instead of writing a value, so readers fall back to whatever default they
     * apply when it is absent.
     */
    suspend fun resetLayoutDensity() {
        appContext.dataStore.edit { it.remove(LAYOUT_DENSITY_KEY) }
    }

    /**
     * Only the path key changes; size, modified time, label and hash are left untouched, so
     * callers needing a consistent record should use saveVerifiedModel.
     */
    suspend fun setModelPath(value: String?) {
        appContext.dataStore.edit { preferences ->
            if (value == null) {
                preferences.remove(VERIFIED_MODEL_PATH_KEY)
            } else {
                preferences[VERIFIED_MODEL_PATH_KEY] = value
            }
        }
    }

    suspend fun setLiteMode(value: Boolean) {
        appContext.dataStore.edit { it[LITE_MODE_KEY] = value }
    }

    suspend fun setThemeMode(value: ThemeMode) {
        // The ordinal is stored, so reordering or inserting ThemeMode constants changes what saved
        // values mean: a stored 1 maps to whichever constant is second at read time.
        appContext.dataStore.edit { it[THEME_MODE_KEY] = value.ordinal }
    }

    suspend fun setEcoMode(value: Boolean) {
        appContext.dataStore.edit { it[ECO_MODE_KEY] = value }
    }

    suspend fun setFontSize(value: FontSize) {
        // The same ordinal rule as for theme mode applies to FontSize.
        appContext.dataStore.edit { it[FONT_SIZE_KEY] = value.ordinal }
    }

    suspend fun setHighContrast(value: Boolean) {
        appContext.dataStore.edit { it[HIGH_CONTRAST_KEY] = value }
    }

    suspend fun addQuickPrompt(prompt: String) {
        // Stored as a string set, so duplicate prompts cannot be kept and the order on read-back
        // is not guaranteed.
        appContext.dataStore.edit { it[QUICK_PROMPTS_KEY] = (it[QUICK_PROMPTS_KEY] ?: emptySet()) + prompt }
    }

    suspend fun removeQuickPrompt(prompt: String) {
        appContext.dataStore.edit { it[QUICK_PROMPTS_KEY] = (it[QUICK_PROMPTS_KEY] ?: emptySet()) - prompt }
    }

    suspend fun setAutoScroll(value: Boolean) {
        appContext.dataStore.edit { it[AUTO_SCROLL_KEY] = value }
    }

    suspend fun setLocale(value: String?) {
        appContext.dataStore.edit { preferences ->
            if (value == null) {
                preferences.remove(LOCALE_KEY)
            } else {
                preferences[LOCALE_KEY] = value
            }
        }
        // Runs after the DataStore edit has completed; apply() writes the mirror asynchronously
        // and reports no failure.
        appContext.getSharedPreferences(LOCALE_CACHE_NAME, Context.MODE_PRIVATE)
            .edit()
            .apply {
                // A blank value is still written to DataStore above but removed here, so
                // setLocale("  ") leaves "  " in DataStore and no entry in the cache.
                if (value == null || value.isBlank()) remove(LOCALE_CACHE_KEY) else putString(LOCALE_CACHE_KEY, value)
            }
            .apply()
    }

    suspend fun setOnboardingCompleted(value: Boolean) {
        appContext.dataStore.edit { it[ONBOARDING_COMPLETED_KEY] = value }
    }

    suspend fun setLayoutDensity(value: LayoutDensity) {
        appContext.dataStore.edit { it[LAYOUT_DENSITY_KEY] = value.ordinal }
    }

    /** Writes the three direct-download keys in one edit; null removes them. */
    suspend fun setDirectDownload(value: DirectDownloadRequest?) {
        appContext.dataStore.edit { preferences ->
            if (value == null) {
                preferences.remove(DIRECT_DOWNLOAD_ID_KEY)
                preferences.remove(DIRECT_DOWNLOAD_FILE_KEY)
                preferences.remove(DIRECT_DOWNLOAD_METERED_KEY)
            } else {
                preferences[DIRECT_DOWNLOAD_ID_KEY] = value.id
                preferences[DIRECT_DOWNLOAD_FILE_KEY] = value.fileName
                preferences[DIRECT_DOWNLOAD_METERED_KEY] = value.allowsMetered
            }
        }
    }

    suspend fun setResponseLength(value: ResponseLength) {
        // The same ordinal rule applies to ResponseLength.
        appContext.dataStore.edit { it[RESPONSE_LENGTH_KEY] = value.ordinal }
    }

    /**
     * Writes the verified-model record, its fields passed as separate arguments. A null path
     * clears the whole record and ignores the other arguments.
     */
    suspend fun saveVerifiedModel(
        modelPath: String?,
        sizeBytes: Long,
        lastModifiedMs: Long,
        label: String?,
        sha256: String?,
    ) {
        appContext.dataStore.edit { preferences ->
            if (modelPath == null) {
                preferences.remove(VERIFIED_MODEL_PATH_KEY)
                preferences.remove(VERIFIED_MODEL_SIZE_KEY)
                preferences.remove(VERIFIED_MODEL_MODIFIED_KEY)
                preferences.remove(VERIFIED_MODEL_LABEL_KEY)
                preferences.remove(VERIFIED_MODEL_SHA256_KEY)
            } else {
                preferences[VERIFIED_MODEL_PATH_KEY] = modelPath
                preferences[VERIFIED_MODEL_SIZE_KEY] = sizeBytes
                preferences[VERIFIED_MODEL_MODIFIED_KEY] = lastModifiedMs
                // The label is removed rather than skipped, so a label saved for an earlier model
                // cannot survive; the hash below is handled the same way.
                if (label == null) {
                    preferences.remove(VERIFIED_MODEL_LABEL_KEY)
                } else {
                    preferences[VERIFIED_MODEL_LABEL_KEY] = label
                }
                if (sha256 == null) {
                    preferences.remove(VERIFIED_MODEL_SHA256_KEY)
                } else {
                    preferences[VERIFIED_MODEL_SHA256_KEY] = sha256
                }
            }
        }
    }

    /**
     * Every PreferenceFlow wraps the same DataStore data stream and differs only by the
     * CaseDispatchCollector case that maps it.
     */
    val quickPrompts: Flow<Set<String>> = PreferenceFlow(appContext.dataStore.data, 0)
    val layoutDensity: Flow<LayoutDensity> = PreferenceFlow(appContext.dataStore.data, 1)
    val responseLength: Flow<ResponseLength> = PreferenceFlow(appContext.dataStore.data, 2)
    val autoScroll: Flow<Boolean> = PreferenceFlow(appContext.dataStore.data, 3)
    val modelRecord: Flow<ModelRecord?> = PreferenceFlow(appContext.dataStore.data, 4)
    val directDownload: Flow<DirectDownloadRequest?> = PreferenceFlow(appContext.dataStore.data, 5)
    val liteMode: Flow<Boolean> = PreferenceFlow(appContext.dataStore.data, 6)
    val ecoMode: Flow<Boolean> = PreferenceFlow(appContext.dataStore.data, 7)
    val fontSize: Flow<FontSize> = PreferenceFlow(appContext.dataStore.data, 8)
    val themeMode: Flow<ThemeMode> = PreferenceFlow(appContext.dataStore.data, 9)
    val locale: Flow<String?> = PreferenceFlow(appContext.dataStore.data, 10)
    val onboardingCompleted: Flow<Boolean> = PreferenceFlow(appContext.dataStore.data, 11)
    val highContrast: Flow<Boolean> = PreferenceFlow(appContext.dataStore.data, 12)

    /**
     * These key strings are the stored identifiers; renaming one, such as "lite_mode", orphans
     * values already saved under the old name.
     */
    companion object {
        // Names a SharedPreferences file separate from the DataStore, written only by setLocale.
        const val LOCALE_CACHE_NAME = "locale_cache"
        const val LOCALE_CACHE_KEY = "locale"

        private val DEVICE_TIER_KEY: Preferences.Key<String> = stringPreferencesKey("device_tier")
        @JvmField
        val LITE_MODE_KEY: Preferences.Key<Boolean> = booleanPreferencesKey("lite_mode")
        val ECO_MODE_KEY: Preferences.Key<Boolean> = booleanPreferencesKey("eco_mode")
        private val CURRENT_MODEL_PATH_KEY: Preferences.Key<String> = stringPreferencesKey("current_model_path")
        val FONT_SIZE_KEY: Preferences.Key<Int> = intPreferencesKey("font_size")
        val THEME_MODE_KEY: Preferences.Key<Int> = intPreferencesKey("theme_mode")
        val LOCALE_KEY: Preferences.Key<String> = stringPreferencesKey("locale")
        val HIGH_CONTRAST_KEY: Preferences.Key<Boolean> = booleanPreferencesKey("high_contrast")
        val QUICK_PROMPTS_KEY: Preferences.Key<Set<String>> = stringSetPreferencesKey("quick_prompts")
        val LAYOUT_DENSITY_KEY: Preferences.Key<Int> = intPreferencesKey("layout_density")
        val RESPONSE_LENGTH_KEY: Preferences.Key<Int> = intPreferencesKey("response_length")
        val AUTO_SCROLL_KEY: Preferences.Key<Boolean> = booleanPreferencesKey("auto_scroll")
        val ONBOARDING_COMPLETED_KEY: Preferences.Key<Boolean> = booleanPreferencesKey("onboarding_completed")
        val VERIFIED_MODEL_PATH_KEY: Preferences.Key<String> = stringPreferencesKey("verified_model_path")
        val VERIFIED_MODEL_SIZE_KEY: Preferences.Key<Long> = longPreferencesKey("verified_model_size")
        val VERIFIED_MODEL_MODIFIED_KEY: Preferences.Key<Long> = longPreferencesKey("verified_model_modified")
        val VERIFIED_MODEL_LABEL_KEY: Preferences.Key<String> = stringPreferencesKey("verified_model_label")
        val VERIFIED_MODEL_SHA256_KEY: Preferences.Key<String> = stringPreferencesKey("verified_model_sha256")
        val DIRECT_DOWNLOAD_ID_KEY: Preferences.Key<Long> = longPreferencesKey("direct_download_id")
        val DIRECT_DOWNLOAD_FILE_KEY: Preferences.Key<String> = stringPreferencesKey("direct_download_file")
        val DIRECT_DOWNLOAD_METERED_KEY: Preferences.Key<Boolean> = booleanPreferencesKey("direct_download_metered")
    }
}
