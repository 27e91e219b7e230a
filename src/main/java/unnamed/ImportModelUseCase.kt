package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.briviza.localguide.R

/** An import refused or failed; the message is localized for the screen. */
class ImportException(message: String, cause: Throwable?) : IOException(message, cause)

/**
 * Copies a picked model file into a models folder as `<name>.part` and checks it is GGUF; the
 * caller verifies it and gives it its final name. Every failure is an [ImportException].
 */
class ImportModelUseCase(val context: Context) {
    init {
        OfficialModels.init(context)
    }

    suspend operator fun invoke(uri: Uri): File? = withContext(Dispatchers.IO) {
        // A known size above 8 GiB is refused before anything is copied.
        var size = querySize(uri)
        if (size != null && size > MAX_BYTES) {
            throw ImportException(localizedContext(context).getString(R.string.error_import_too_large, 8), null)
        }
        // External storage is chosen only when the size is known, exceeds the internal free space
        // and fits the external one; otherwise the import goes internal and the later space check
        // stops it.
        // Free space is read from filesDir: the models folder may not exist yet, and a missing
        // folder reports 0.
        val internalDir = File(context.filesDir, "models")
        val internalFree = context.filesDir.usableSpace
        val externalDir = context.getExternalFilesDir("models")
        val externalFree = externalDir?.usableSpace ?: 0L
        val targetDir = if (size != null && size > internalFree && size <= externalFree && externalDir != null) {
            externalDir
        } else {
            if (size != null && size > internalFree) {
                Log.w("ImportModelUseCase", "Both storages may be insufficient, using internal")
            }
            internalDir
        }
        targetDir.mkdirs()
        // The provider's display name, else the text after the last slash of the Uri path.
        val fileName = try {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (cursor.moveToFirst() && column != -1) cursor.getString(column) else null
            }
        } catch (e: Exception) {
            Log.w("ImportModelUseCase", "Failed to get filename from cursor", e)
            null
        } ?: uri.path?.takeIf { it.contains("/") }?.substringAfterLast("/") ?: "imported-model.gguf"
        // 'my model (q4).gguf' becomes 'my_model__q4_.gguf'.
        val safeName = File(fileName).name.replace(Regex("[^A-Za-z0-9._-]"), "_")
        if (safeName.isBlank() || safeName == "." || safeName == "..") {
            Log.e("ImportModelUseCase", "Invalid model file name: $fileName")
            throw ImportException(localizedContext(context).getString(R.string.error_model_not_gguf), null)
        }
        if (!safeName.endsWith(".gguf", ignoreCase = true)) {
            Log.e("ImportModelUseCase", "Only .gguf model files can be imported: $fileName")
            throw ImportException(localizedContext(context).getString(R.string.error_model_not_gguf), null)
        }
        // The separator keeps a sibling folder sharing the prefix, such as models2, from passing.
        if (!File(targetDir, safeName).canonicalPath.startsWith(targetDir.canonicalPath + File.separator)) {
            Log.e("ImportModelUseCase", "Invalid file name: resolved path escapes the models directory")
            throw ImportException(localizedContext(context).getString(R.string.error_model_not_gguf), null)
        }
        val partFile = File(targetDir, "$safeName.part")
        partFile.delete()
        try {
            val input = context.contentResolver.openInputStream(uri)
            if (input == null) {
                Log.e("ImportModelUseCase", "Failed to open input stream from URI: $uri")
                throw ImportException(localizedContext(context).getString(R.string.error_unknown), null)
            }
            input.use {
                // Second space check, against the chosen folder; a size still unknown skips it.
                val usableSpace = targetDir.usableSpace
                if (size == null) size = querySize(uri)
                val known = size
                if (known != null && known > usableSpace) {
                    throw ImportException(
                        localizedContext(context).getString(
                            R.string.error_insufficient_storage_detail,
                            (known / 1_048_576L).toInt(),
                            (usableSpace / 1_048_576L).toInt(),
                            ((known - usableSpace) / 1_048_576L).toInt(),
                        ),
                        null,
                    )
                }
                FileOutputStream(partFile).use { output ->
                    // The cap holds here too, since a provider may report no size or a wrong one.
                    val buffer = ByteArray(8192)
                    var copied = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        copied += read
                        if (copied > MAX_BYTES) {
                            throw ImportException(localizedContext(context).getString(R.string.error_import_too_large, 8), null)
                        }
                    }
                    output.flush()
                    output.fd.sync()
                }
            }
            if (!partFile.exists()) {
                Log.e("ImportModelUseCase", "Destination file does not exist after copy")
                throw ImportException(localizedContext(context).getString(R.string.error_unknown), null)
            }
            if (partFile.length() == 0L) {
                Log.e("ImportModelUseCase", "Destination file is empty")
                throw ImportException(localizedContext(context).getString(R.string.error_model_not_gguf), null)
            }
            if (!ModelFiles.hasGgufMagic(partFile)) {
                Log.e("ImportModelUseCase", "Imported file is not a valid GGUF model")
                throw ImportException(localizedContext(context).getString(R.string.error_model_not_gguf), null)
            }
            partFile
        } catch (e: SecurityException) {
            Log.e("ImportModelUseCase", "Security exception during import", e)
            partFile.delete()
            throw ImportException(localizedContext(context).getString(R.string.error_unknown), e)
        } catch (e: IOException) {
            Log.e("ImportModelUseCase", "IO exception during import", e)
            partFile.delete()
            // The refusals above are ImportExceptions and keep their message.
            if (e is ImportException) throw e
            throw ImportException(localizedContext(context).getString(R.string.error_unknown), e)
        } catch (e: Exception) {
            Log.e("ImportModelUseCase", "Unexpected exception during import", e)
            partFile.delete()
            throw ImportException(localizedContext(context).getString(R.string.error_unknown), e)
        }
    }

    /** The provider's size column; null when it gives none. */
    fun querySize(uri: Uri): Long? {
        return try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (cursor.moveToFirst() && column != -1 && !cursor.isNull(column)) cursor.getLong(column) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    private companion object {
        /** Imports are capped at 8 GiB. */
        const val MAX_BYTES = 8_589_934_592L
    }
}
