package unnamed

import android.content.Context
import android.util.Log

/**
 * Installed by Lfm2Application over the previous default handler: each uncaught exception is
 * logged, then handed on to that handler, which ends the process as before.
 */
class CrashHandler(
    private val previous: Thread.UncaughtExceptionHandler?,
    private val context: Context
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("CrashHandler", "Uncaught exception in ${thread.name} (${context.packageName})", throwable)
        previous?.uncaughtException(thread, throwable)
    }
}
