/*
 * Runs two SettingsViewModel suspend routines, chosen by kind, as resumable state machines whose
 * state field records the pending suspension point. Kind 0 sets the model status to ASSEMBLING and
 * runs a ProviderTask over the model asset provider on the background dispatcher. If the result
 * has a hash, it records that hash with the file's path, length and modification time in the
 * preferences, then marks the model READY_TO_LOAD and calls loadExistingModel; a null result sets
 * ERROR status and an error message instead. Kind 1 reads the first value of ten preference flows
 * in a fixed order and copies each non-null value into the matching view-model state. invoke
 * creates a fresh copy through create and starts invokeSuspend, and each resume re-enters it.
 */
package unnamed

import android.util.Log
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel

// Kind 0 reassembles the model; kind 1 loads the stored settings into the view model.
class PreferenceSyncContinuation(
    val viewModel: SettingsViewModel,
    completion: Continuation<Any?>?,
    val kind: Byte
) : i02(2, completion), ef0 {
    /**
     * 0 before the first run; kind 0 then uses 1 and 2, kind 1 uses 1 to 10 to name the pending
     * flow read, and any other value fails with illegalState.
     */
    var state: Byte = 0

    /**
     * value is ignored; only viewModel and kind carry over, and the copy starts at state 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0.toByte() -> PreferenceSyncContinuation(viewModel, completion as Continuation<Any?>, 0)
            else -> PreferenceSyncContinuation(viewModel, completion as Continuation<Any?>, 1)
        } as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as PreferenceSyncContinuation).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0.toByte() -> {
                val model = viewModel
                // State 2 means the preferences write was pending, so a resume skips straight to
                // the final status update.
                if (state.toInt() != 2) {
                    val assembled: Any?
                    if (state.toInt() == 0) {
                        ResultChecks.rethrowFailure(result)
                        model._modelStatus.value = ModelStatus.ASSEMBLING
                        val assetProvider = model.modelAssetProvider
                        // Set before the dispatcher switch so that, if it suspends, the assembled
                        // result arrives as result in the state-1 branch.
                        state = 1
                        val defaultDispatcher = DispatcherSource.dispatcher
                        val background = BackgroundDispatcher.instance
                        // The value, read below as a nullable AssembledModel, decides between the
                        // error path and the success path.
                        assembled = ContextSwitch.runOn(ProviderTask(assetProvider, null, 3), background, this)
                        if (assembled === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else if (state.toInt() == 1) {
                        ResultChecks.rethrowFailure(result)
                        assembled = result
                    } else {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    val outcome = assembled as AssembledModel?
                    if (outcome == null) {
                        // A null model ends the routine here with ERROR status and a user-facing
                        // message; no load is attempted.
                        Log.e("SettingsViewModel", "Model reassembly failed")
                        model.assemblyStarted = false
                        model._modelStatus.value = ModelStatus.ERROR
                        model._errorMessage.value = "Model reassembly failed."
                        return Unit
                    }
                    val hash = outcome.hash
                    // A model without a hash is not recorded in preferences but still goes on to
                    // READY_TO_LOAD and loadExistingModel.
                    if (hash != null) {
                        // Path, size and modification time are read from the file at outcome.path
                        // at this moment, after assembly has finished.
                        val file = File(outcome.path)
                        val prefs = model.appPreferences
                        val absolutePath = file.absolutePath
                        val length = file.length()
                        val lastModified = file.lastModified()
                        state = 2
                        if (prefs.setVerifiedModel(absolutePath, length, lastModified, hash, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } else {
                    ResultChecks.rethrowFailure(result)
                }
                // Reached on the no-hash path and after the preferences write, whether that write
                // returned directly or resumed.
                model._modelStatus.value = ModelStatus.READY_TO_LOAD
                model.loadExistingModel()
                return Unit
            }
            else -> {
                // step is the read whose value is about to be applied.
                var step = state.toInt()
                var read: Any?
                when (step) {
                    0 -> {
                        ResultChecks.rethrowFailure(result)
                        val flow = viewModel.appPreferences.liteMode
                        state = 1
                        // The flow's first value, returned now or delivered on resume, is applied
                        // to liteMode in the step-1 block.
                        read = FlowReads.firstValue(flow, this)
                        if (read === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        step = 1
                    }
                    in 1..10 -> {
                        // A resume in state n treats result as the value of read n and continues
                        // from that step; for example, state 4 applies result to themeMode and
                        // then reads locale.
                        ResultChecks.rethrowFailure(result)
                        read = result
                    }
                    else -> {
                        CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Each block applies the previous read only when it is non-null, so a missing
                // preference leaves the view-model value unchanged, then sets state to the next
                // number before reading the next flow.
                if (step == 1) {
                    (read as Boolean?)?.let { viewModel._liteMode.value = it }
                    val flow = viewModel.appPreferences.ecoMode
                    state = 2
                    read = FlowReads.firstValue(flow, this)
                    if (read === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    step = 2
                }
                if (step == 2) {
                    (read as Boolean?)?.let { viewModel._ecoMode.value = it }
                    val flow = viewModel.appPreferences.fontSize
                    state = 3
                    read = FlowReads.firstValue(flow, this)
                    if (read === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    step = 3
                }
                if (step == 3) {
                    (read as FontSize?)?.let { viewModel._fontSize.value = it }
                    val flow = viewModel.appPreferences.themeMode
                    state = 4
                    read = FlowReads.firstValue(flow, this)
                    if (read === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    step = 4
                }
                if (step == 4) {
                    (read as ThemeMode?)?.let { viewModel._themeMode.value = it }
                    val flow = viewModel.appPreferences.locale
                    state = 5
                    read = FlowReads.firstValue(flow, this)
                    if (read === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    step = 5
                }
                if (step == 5) {
                    (read as String?)?.let { viewModel._locale.value = it }
                    val flow = viewModel.appPreferences.highContrast
                    state = 6
                    read = FlowReads.firstValue(flow, this)
                    if (read === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    step = 6
                }
                if (step == 6) {
                    (read as Boolean?)?.let { viewModel._highContrast.value = it }
                    val flow = viewModel.appPreferences.quickPrompts
                    state = 7
                    read = FlowReads.firstValue(flow, this)
                    if (read === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    step = 7
                }
                // The Set cast checks only that the value is a Set; its String element type is not
                // checked at runtime.
                if (step == 7) {
                    (read as Set<String>?)?.let { viewModel._quickPrompts.value = it }
                    val flow = viewModel.appPreferences.layoutDensity
                    state = 8
                    read = FlowReads.firstValue(flow, this)
                    if (read === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    step = 8
                }
                if (step == 8) {
                    (read as LayoutDensity?)?.let { viewModel._layoutDensity.value = it }
                    val flow = viewModel.appPreferences.responseLength
                    state = 9
                    read = FlowReads.firstValue(flow, this)
                    if (read === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    step = 9
                }
                if (step == 9) {
                    (read as ResponseLength?)?.let { viewModel._responseLength.value = it }
                    val flow = viewModel.appPreferences.autoScroll
                    state = 10
                    read = FlowReads.firstValue(flow, this)
                    if (read === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    step = 10
                }
                // The tenth read, autoScroll, is applied with no read after it, so the routine
                // finishes with Unit.
                val autoScroll = read as Boolean?
                autoScroll?.let { viewModel._autoScroll.value = it }
                return Unit
            }
        }
    }
}
