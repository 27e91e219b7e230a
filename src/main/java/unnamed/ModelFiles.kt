package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

/** What [ModelFiles.verify] found a file to be. */
sealed interface VerificationResult

/** An official build: its catalog name and the file's SHA-256. */
data class VerifiedModel(val name: String, val sha256: String) : VerificationResult

/** A GGUF file that matches no catalog entry. */
object UnverifiedModel : VerificationResult

/** A file that does not start with the GGUF magic. */
object NotAGgufModel : VerificationResult

/** A file that could not be read. */
data class UnreadableModel(val message: String) : VerificationResult

/** Checks model files against the official catalog and the stored model record. */
object ModelFiles {
    /** The first four bytes of every GGUF file: "GGUF". */
    val GGUF_MAGIC = byteArrayOf(0x47, 0x47, 0x55, 0x46)

    /**
     * Cheapest first: the magic header, then the length against the catalog sizes, and only then
     * the SHA-256, which must name an entry of that same size.
     */
    fun verify(file: File): VerificationResult {
        if (!hasGgufMagic(file)) {
            return if (file.exists()) NotAGgufModel else UnreadableModel("file does not exist")
        }
        val length = file.length()
        val sized = OfficialModels.ALL.filter { it.sizeBytes == length }
        if (sized.isEmpty()) return UnverifiedModel
        val hash = try {
            sha256(file)
        } catch (e: Exception) {
            return UnreadableModel(e.javaClass.simpleName)
        }
        val entry = sized.firstOrNull { it.sha256 == hash } ?: return UnverifiedModel
        return VerifiedModel(entry.name, hash)
    }

    /** False for a missing, short or unreadable file. */
    fun hasGgufMagic(file: File): Boolean {
        if (!file.exists() || file.length() < 4L) return false
        return try {
            FileInputStream(file).use { input ->
                val header = ByteArray(4)
                input.read(header) == 4 && header.contentEquals(GGUF_MAGIC)
            }
        } catch (e: Exception) {
            false
        }
    }

    /** Lowercase hex, read in 1 MiB blocks. */
    fun sha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(1_048_576)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /**
     * Whether [file] is still the file the stored record describes: same path, length and time.
     * A record without a display name was never written by a verification, so it matches nothing.
     */
    fun matchesRecord(file: File, path: String?, size: Long, lastModified: Long, displayName: String?): Boolean {
        return displayName != null && file.absolutePath == path &&
            file.length() == size && file.lastModified() == lastModified
    }

    /**
     * Whether other apps cannot change [file]: internal storage always; the app's external files
     * folder only from Android 11 (30), where scoped storage closes Android/data to every app.
     */
    fun isProtected(file: File, externalFilesDir: File?, sdkInt: Int): Boolean {
        if (externalFilesDir != null && file.absoluteFile.startsWith(externalFilesDir.absoluteFile)) {
            return sdkInt >= 30
        }
        return true
    }

    /** Gives an imported `.part` file its final name in the same folder. */
    fun finishImport(file: File): File {
        val target = File(file.parentFile, file.name.removeSuffix(".part"))
        if (target.path != file.path && !file.renameTo(target)) {
            throw IOException("Could not rename ${file.name}")
        }
        return target
    }
}
