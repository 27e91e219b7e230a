/*
 * Reads and writes app settings in the context's Preferences DataStore. Each setter suspends on
 * one edit call that writes a single named key, or four for the verified model, so the keys in
 * that call commit together. Every setter builds its key from a string literal that has to match
 * the name used in the companion. Twelve PrefFlowMapper fields wrap the same data stream and
 * differ only by their integer argument. setLocale also mirrors the locale into a private
 * SharedPreferences file once its DataStore edit has finished.
 */
package unnamed

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

class AppPreferences(private val context: Context) {

    init {
        // Read without keeping the result.
        context.dataStore.data
    }

    val prefMapper0 = PrefFlowMapper(context.dataStore.data, 0)
    val prefMapper1 = PrefFlowMapper(context.dataStore.data, 1)
    val prefMapper2 = PrefFlowMapper(context.dataStore.data, 2)
    val prefMapper3 = PrefFlowMapper(context.dataStore.data, 3)
    val prefMapper4 = PrefFlowMapper(context.dataStore.data, 4)
    val prefMapper5 = PrefFlowMapper(context.dataStore.data, 5)
    val prefMapper6 = PrefFlowMapper(context.dataStore.data, 6)

    init {
        // Read without keeping the result.
        context.dataStore.data
    }

    val prefMapper7 = PrefFlowMapper(context.dataStore.data, 7)
    val prefMapper8 = PrefFlowMapper(context.dataStore.data, 8)
    val prefMapper9 = PrefFlowMapper(context.dataStore.data, 9)
    val prefMapper10 = PrefFlowMapper(context.dataStore.data, 10)
    val prefMapper11 = PrefFlowMapper(context.dataStore.data, 11)

    /**
     * Writes device_tier, which the companion creates only inside an init block and keeps no field
     * for.
     */
    suspend fun setString(value: String) {
        context.dataStore.edit { prefs ->
            prefs[stringPreferencesKey("device_tier")] = value
        }
    }

    /**
     * Writes current_model_path, a separate entry from verified_model_path, so the verified record
     * is not touched.
     */
    suspend fun setStringValue(value: String) {
        context.dataStore.edit { prefs ->
            prefs[stringPreferencesKey("current_model_path")] = value
        }
    }

    /**
     * Writes lite_mode; keys built from the same name and type, like LITE_MODE, address one stored
     * value.
     */
    suspend fun setBoolean(value: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[booleanPreferencesKey("lite_mode")] = value
        }
    }

    suspend fun setFlag(value: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[booleanPreferencesKey("eco_mode")] = value
        }
    }

    /**
     * Replaces the whole quick_prompts set with value.values; no earlier entries are merged in.
     */
    suspend fun setStringSet(value: StringSet) {
        context.dataStore.edit { prefs ->
            prefs[stringSetPreferencesKey("quick_prompts")] = value.values
        }
    }

    suspend fun setToggle(value: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[booleanPreferencesKey("high_contrast")] = value
        }
    }

    suspend fun setInt(value: IntValue) {
        context.dataStore.edit { prefs ->
            prefs[intPreferencesKey("theme_mode")] = value.value
        }
    }

    suspend fun setEnabled(value: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[booleanPreferencesKey("auto_scroll")] = value
        }
    }

    suspend fun setLocale(locale: String?) {
        // The let block ends in an assignment and yields Unit, so the elvis remove runs only for a
        // null locale.
        context.dataStore.edit { prefs ->
            locale?.let { prefs[stringPreferencesKey("locale")] = it }
                ?: prefs.remove(stringPreferencesKey("locale"))
        }
        // Runs only after the suspending edit above returns; apply() writes in the background and
        // reports no failure.
        val prefs = context.getSharedPreferences("locale_cache", Context.MODE_PRIVATE)
        with(prefs.edit()) {
            // isNullOrBlank is wider than the null check above, so setLocale("  ") keeps "  " in
            // DataStore but removes the cached entry.
            if (locale.isNullOrBlank()) {
                remove("locale")
            } else {
                putString("locale", locale)
            }
            apply()
        }
    }

    suspend fun setBooleanPref(value: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[booleanPreferencesKey("onboarding_completed")] = value
        }
    }

    /**
     * Changes only verified_model_size; path, modified time and label keep their earlier values.
     */
    suspend fun setNumber(value: LongValue) {
        context.dataStore.edit { prefs ->
            prefs[longPreferencesKey("verified_model_size")] = value.value
        }
    }

    suspend fun setFloat(value: FloatValue) {
        context.dataStore.edit { prefs ->
            prefs[intPreferencesKey("layout_density")] = value.value
        }
    }

    /**
     * All four verified_model keys are written in one edit and commit together; no argument is
     * nullable, so this never clears an entry.
     */
    suspend fun setVerifiedModel(path: String, size: Long, modified: Long, label: String) {
        context.dataStore.edit { prefs ->
            prefs[stringPreferencesKey("verified_model_path")] = path
            prefs[longPreferencesKey("verified_model_size")] = size
            prefs[longPreferencesKey("verified_model_modified")] = modified
            prefs[stringPreferencesKey("verified_model_label")] = label
        }
    }

    /**
     * The name strings are the stored identifiers; renaming one here without the matching setter
     * literal leaves them addressing different entries.
     */
    companion object {
        init {
            // Key created without keeping the result.
            stringPreferencesKey("device_tier")
        }

        val LITE_MODE = booleanPreferencesKey("lite_mode")
        val ECO_MODE = booleanPreferencesKey("eco_mode")

        init {
            // Key created without keeping the result.
            stringPreferencesKey("current_model_path")
        }

        val FONT_SIZE = intPreferencesKey("font_size")
        val THEME_MODE = intPreferencesKey("theme_mode")
        val LOCALE = stringPreferencesKey("locale")
        val HIGH_CONTRAST = booleanPreferencesKey("high_contrast")
        val QUICK_PROMPTS = stringSetPreferencesKey("quick_prompts")
        val LAYOUT_DENSITY = intPreferencesKey("layout_density")
        val RESPONSE_LENGTH = intPreferencesKey("response_length")
        val AUTO_SCROLL = booleanPreferencesKey("auto_scroll")
        val ONBOARDING_COMPLETED = booleanPreferencesKey("onboarding_completed")
        val VERIFIED_MODEL_PATH = stringPreferencesKey("verified_model_path")
        val VERIFIED_MODEL_SIZE = longPreferencesKey("verified_model_size")
        val VERIFIED_MODEL_MODIFIED = longPreferencesKey("verified_model_modified")
        val VERIFIED_MODEL_LABEL = stringPreferencesKey("verified_model_label")
    }

}
