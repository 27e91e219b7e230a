package unnamed

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** A context for the language chosen in the app (the locale_cache that MainActivity reads), else [context]. */
fun localizedContext(context: Context): Context {
    val tag = try {
        context.getSharedPreferences("locale_cache", Context.MODE_PRIVATE).getString("locale", null)
    } catch (e: Exception) {
        null
    }
    if (tag.isNullOrBlank()) return context
    val config = Configuration(context.resources.configuration)
    config.setLocale(Locale.forLanguageTag(tag))
    return context.createConfigurationContext(config)
}
