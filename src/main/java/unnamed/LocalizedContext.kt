package unnamed

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * A context for the locale saved in "locale_cache", read as MainActivity.attachBaseContext reads
 * it: a blank, missing or unreadable value keeps [context].
 */
fun localizedContext(context: Context): Context {
    val languageCode = try {
        context.getSharedPreferences("locale_cache", Context.MODE_PRIVATE).getString("locale", null)
    } catch (e: Exception) {
        null
    }
    if (languageCode.isNullOrBlank()) return context
    val config = Configuration(context.resources.configuration)
    config.setLocale(Locale.forLanguageTag(languageCode))
    return context.createConfigurationContext(config)
}
