/*
 * Bundles six unrelated suspend bodies behind one invoke, where the kind byte picks the body and
 * the first, second and third fields plus invoke's argument supply its inputs. The bodies load a
 * model into a settings view model's state, forward a flow into a channel, await a batch before
 * running a job, wrap a step in before and after hooks, sync table observation flags inside a
 * transaction, and run a worker's background call.
 */
package unnamed

import android.os.Build
import android.util.Log
import androidx.work.Worker
import java.io.File
import kotlin.concurrent.withLock
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import org.briviza.localguide.R
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel

class ModelLoadSuspendLambda(
    private val kind: Byte,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) {

    /**
     * LOADING is set and the error cleared first, so observers see a fresh attempt; every later
     * path ends in LOADED with a display name or ERROR with a null name and a message.
     */
    suspend fun loadModel(vm: SettingsViewModel, path: String) {
        vm._modelStatus.value = ModelStatus.LOADING
        vm._errorMessage.value = null

        try {
            // Suspends until the binder state holds a non-null value; a null service or null
            // result counts as a failure below.
            val serviceState = vm.inferenceServiceConnection.binderState.filterNotNull().firstOrNull()
            val service = serviceState?.service
            val config = vm._inferenceConfig.value
            val loadResult = service?.loadModelAsync(path, config, overrideConfig = true)
            if (loadResult == null || loadResult.isFailure) {
                vm._modelStatus.value = ModelStatus.ERROR
                vm._loadedModelName.value = null
                // The failure's own message wins, falling back to the generic load-error string.
                vm._errorMessage.value = loadResult?.exceptionOrNull()?.message
                    ?: vm.context.getString(R.string.error_model_load_generic)
                return
            }
            vm._modelStatus.value = ModelStatus.LOADED
            vm._loadedModelName.value = vm.displayNameFor(File(path))
            vm._errorMessage.value = null
        } catch (e: Exception) {
            Log.e("SettingsViewModel", "Exception during model load", e)
            vm._modelStatus.value = ModelStatus.ERROR
            vm._loadedModelName.value = null
            // Exceptions from the wait or the load end here; a message-less exception shows the
            // unknown-error string.
            vm._errorMessage.value = e.message ?: vm.context.getString(R.string.error_unknown)
        }
    }

    suspend fun collectFlow(flow: DataFlow<Any?>, target: ValueChannel, receiver: CoroutineContext) {
        // With an empty context, collection stays in the caller's context; any other context runs
        // the forwarding block under withContext.
        if (receiver == EmptyCoroutineContext) {
            flow.collect(ChannelForwarder(target, 0))
        } else {
            withContext(receiver, FlowForwardBlock(flow, target, null, 6))
        }
    }

    suspend fun runBatch(batch: BatchJob, source: EvalJob, scope: CoroutineScope) {
        batch.awaitCompletion()
        source.invoke(scope)
    }

    /**
     * afterStep runs exactly once on either path, including when beforeStep itself throws, and the
     * original exception is rethrown.
     */
    suspend fun runStep(step: HookedStep, action: StepAction) {
        try {
            step.beforeStep?.invoke()
            action.run(step)
        } catch (e: Throwable) {
            step.afterStep?.invoke()
            throw e
        }
        step.afterStep?.invoke()
    }

    suspend fun runLocked(tracker: TableTracker, connection: TableConnection) {
        // No sync is attempted while the connection is already inside a transaction.
        if (connection.isInTransaction()) {
            return
        }
        val states = tracker.tableStates
        // syncLock serialises syncs, and isSyncing is reset in finally even if the transaction
        // throws.
        states.syncLock.withLock {
            states.isSyncing = true
            // Work out which tables switched between observed and unobserved since the last sync.
            val ops: Array<TableOp>? = states.lock.withLock {
                // Example: counts [2,0,1] with flags [true,true,false] give ops [NO_OP,REMOVE,ADD]
                // and flags [true,false,true]; if nothing changes, ops is null and no transaction
                // runs.
                if (states.needsSync) {
                    states.needsSync = false
                    val count = states.observerCounts.size
                    val result = Array(count) { TableOp.NO_OP }
                    var changed = false
                    for (index in 0 until count) {
                        val active = states.observerCounts[index] > 0L
                        val tracked = states.trackedFlags
                        if (active != tracked[index]) {
                            tracked[index] = active
                            result[index] = if (active) TableOp.ADD else TableOp.REMOVE
                            changed = true
                        } else {
                            result[index] = TableOp.NO_OP
                        }
                    }
                    if (changed) result else null
                } else {
                    null
                }
            }
            try {
                if (ops != null && ops.isNotEmpty()) {
                    connection.runTransaction(TransactionKind.IMMEDIATE, TableSyncBlock(ops, tracker, connection, null))
                }
            } finally {
                states.isSyncing = false
            }
        }
    }

    suspend fun runWork(work: WorkerJob, worker: Worker, foregroundNotifier: ForegroundNotifier): Any? {
        val spec = work.workSpec
        val workContext = work.appContext
        // Below API 31, expedited work runs its foreground setup on the main-thread executor
        // before the work starts.
        if (spec.expedited && Build.VERSION.SDK_INT < 31) {
            val mainExecutor = work.taskExecutor.mainThreadExecutor as MainThreadExecutor
            withContext(
                mainExecutor.asCoroutineDispatcher(),
                ForegroundSetupBlock(worker, spec, foregroundNotifier, workContext, null)
            )
        }
        WorkLogger.get().debug(WorkExecution.TAG, "Starting work for " + spec.workerClassName)
        val executor = worker.backgroundExecutor
        val call = DoWorkCall(worker, 0)
        val future = FutureAdapter.getFuture(ExecutorResolver(executor, call, 3))
        return WorkExecution.awaitFuture(future, worker)
    }

    // arg is the value the block is invoked with; kind selects which body runs.
    suspend fun invoke(arg: Any?): Any? {
        // Kinds 0 and 3 and the runWork branch ignore arg; any kind other than 0 to 4 runs
        // runWork, and a field of the wrong type fails its cast.
        return when (kind.toInt()) {
            0 -> loadModel(first as SettingsViewModel, second as String)
            1 -> collectFlow(second as DataFlow<Any?>, arg as ValueChannel, first as CoroutineContext)
            2 -> runBatch(first as BatchJob, second as EvalJob, arg as CoroutineScope)
            3 -> runStep(first as HookedStep, second as StepAction)
            4 -> runLocked(first as TableTracker, arg as TableConnection)
            else -> runWork(first as WorkerJob, second as Worker, third as ForegroundNotifier)
        }
    }
}
