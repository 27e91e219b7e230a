package unnamed

import android.content.Context
import java.io.File

/** An official model build: the file a download names and the size and hash that verify it. */
data class OfficialModel(val name: String, val fileName: String, val sizeBytes: Long, val sha256: String)

/**
 * The catalog of official builds: the asset official_models.txt, or the file the system property
 * localguide.catalog names. It is read on first use and again when the property changes.
 */
object OfficialModels {
    const val CATALOG_PROPERTY = "localguide.catalog"

    private var appContext: Context? = null
    private var loaded: Pair<String?, List<OfficialModel>>? = null

    val ALL: List<OfficialModel>
        @Synchronized get() {
            val path = System.getProperty(CATALOG_PROPERTY)
            loaded?.let { if (it.first == path) return it.second }
            val text = if (path != null) {
                File(path).readText()
            } else {
                val context = checkNotNull(appContext) { "OfficialModels.init was not called" }
                context.assets.open("official_models.txt").bufferedReader().use { it.readText() }
            }
            val models = text.lines()
                .map { it.substringBefore('#').trim() }
                .filter { it.isNotEmpty() }
                .map { line ->
                    val (name, fileName, size, sha256) = line.split(Regex("\\s+"))
                    OfficialModel(name, fileName, size.toLong(), sha256)
                }
            loaded = path to models
            return models
        }

    val DEFAULT: OfficialModel
        get() = ALL.first()

    /** Gives the catalog the context its asset is read through; the users' constructors call it. */
    fun init(context: Context) {
        if (appContext == null) appContext = context.applicationContext ?: context
    }
}
