/*
 * Runs the worker body on the owner's coroutine context, maps its outcome or any thrown exception
 * to a WorkerResult, and passes that result to the owner's task executor.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun runWorkerBody(owner: WorkerWrapper): Any? = owner.executeWork()

internal suspend fun runWorker(owner: WorkerWrapper): Any? {
    val result: WorkerResult =
        try {
            withContext(owner.coroutineContextHolder) { runWorkerBody(owner) } as WorkerResult
        } catch (e: WorkerStoppedException) {
            WorkerSuccess(e.result)
        } catch (e: CancellationException) {
            WorkerRetry()
        } catch (e: Throwable) {
            Logger.get().error(WorkerLogTags.TAG, "Unexpected error in WorkerWrapper", e)
            WorkerFailure(false)
        }
    val future = SettableFuture<Any?>()
    owner.taskExecutor.execute(TaskRunnable(ResultSetter(result, future, owner, 7.toByte()), 7.toByte()))
    return future.value
}
