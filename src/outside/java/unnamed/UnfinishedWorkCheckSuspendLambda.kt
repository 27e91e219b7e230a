/*
 * Logs the failed unfinished-work check, waits retryCount × 30 s capped at MAX_DELAY_MS, then
 * returns true.
 */
package unnamed

class UnfinishedWorkCheckSuspendLambda {
    suspend fun invoke(cause: Throwable, retryCount: Long): Boolean {
        WorkLogger.get().error(UnfinishedWorkMonitor.TAG, "Cannot check for unfinished work", cause)
        val delayMs = minOf(retryCount * 30000L, UnfinishedWorkMonitor.MAX_DELAY_MS)
        kotlinx.coroutines.delay(delayMs)
        return true
    }
}
