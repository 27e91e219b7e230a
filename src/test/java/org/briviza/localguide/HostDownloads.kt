package org.briviza.localguide

import android.app.DownloadManager
import android.content.Context
import android.net.ConnectivityManager
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager

/**
 * The system's side of DownloadManager, whose Robolectric shadow downloads nothing: [step] (run by
 * the harness as time passes) starts each enqueued request, fetching its URL into its destination
 * on a thread and setting the shadow request's status and bytes as the system would (RUNNING with
 * progress, SUCCESSFUL, FAILED). A request not allowed over metered networks waits PAUSED while the
 * network is metered (the shadow's cursor reports no reason). A removed request stops.
 */
class HostDownloads(context: Context) {
    private val manager = context.getSystemService(DownloadManager::class.java)!!
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    private val running = ConcurrentHashMap.newKeySet<Long>()
    private val started = HashSet<Long>()

    fun step() {
        val ids = manager.query(DownloadManager.Query()).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) else null }.toSet()
        }
        running.retainAll(ids)
        for (id in ids - started) {
            // The app may remove it meanwhile, from another thread.
            val request = shadowOf(shadowOf(manager).getRequest(id) ?: continue)
            if (!request.allowedOverMetered && connectivity.isActiveNetworkMetered) {
                request.status = DownloadManager.STATUS_PAUSED
                continue
            }
            started += id
            running += id
            request.status = DownloadManager.STATUS_PENDING
            thread(isDaemon = true) { fetch(id, request) }
        }
    }

    private fun fetch(id: Long, request: ShadowDownloadManager.ShadowRequest) {
        try {
            val connection = URL(request.uri.toString()).openConnection() as HttpURLConnection
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
            request.totalSize = connection.contentLengthLong
            request.status = DownloadManager.STATUS_RUNNING
            connection.inputStream.use { input ->
                File(request.destination.path!!).outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0 || id !in running) break
                        output.write(buffer, 0, read)
                        request.bytesSoFar += read
                    }
                }
            }
            if (id in running) request.status = DownloadManager.STATUS_SUCCESSFUL
        } catch (e: IOException) {
            request.status = DownloadManager.STATUS_FAILED
        }
    }
}
