/*
 * A content provider that answers every URI with the single file held in the companion's file
 * field. It reports that file's name and size as openable columns and opens it read-only. A test
 * sets file before the pick, and query returns an empty cursor while none is set.
 */
package org.briviza.localguide

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File

/** Serves the file that a `pick` step chose, as the phone's document picker would. */
class PickedFileProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        // With no picked file, the cursor has no columns and no rows.
        val picked = file ?: return MatrixCursor(arrayOf())
        return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            addRow(arrayOf(picked.name, picked.length()))
        }
    }

    /**
     * Every URI and every requested mode open the same file, always read-only.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri) = "application/octet-stream"
    /**
     * Writes do nothing: insert returns null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        const val AUTHORITY = "org.briviza.localguide.picker"
        /**
         * Shared by all instances; set this before the app queries the picker.
         */
        var file: File? = null
    }
}
