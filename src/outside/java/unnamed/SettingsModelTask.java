/*
 * Runs one of three model actions for SettingsViewModel as a coroutine body, picked by caseIndex:
 * checking for a model file, deleting .gguf files, or unloading the loaded model. Each action
 * reports its outcome by writing the view model's state flows for model status, loaded model name
 * and error message. invoke builds a fresh instance through create and runs invokeSuspend at once.
 * The body has no suspension point, so it finishes within that call and returns Unit.
 */
package unnamed;

import android.util.Log;

import java.io.File;

import kotlin.jvm.functions.Function2;

import org.briviza.localguide.R;
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel;

public final class SettingsModelTask extends SuspendLambda implements Function2 {
    // 0: check for a model file, 1: delete model files, other: unload the loaded model
    public final byte caseIndex;
    public final SettingsViewModel settingsViewModel;

    /**
     * The 2 passed to the superclass matches the two arguments invoke receives.
     */
    public SettingsModelTask(SettingsViewModel settingsViewModel, Continuation continuation, byte caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.settingsViewModel = settingsViewModel;
    }

    /**
     * Builds a new task with the same view model and mode, bound to the given continuation. The
     * first argument is ignored.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.caseIndex) {
            case 0:
                return new SettingsModelTask(this.settingsViewModel, continuation, (byte) 0);
            case 1:
                return new SettingsModelTask(this.settingsViewModel, continuation, (byte) 1);
            default:
                return new SettingsModelTask(this.settingsViewModel, continuation, (byte) 2);
        }
    }

    /**
     * Each call runs the body on a new instance from create, discards its result and returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte caseIndex = this.caseIndex;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (caseIndex) {
            case 0:
                ((SettingsModelTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 1:
                ((SettingsModelTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((SettingsModelTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        byte caseIndex = this.caseIndex;
        ModelStatus errorStatus = ModelStatus.ERROR;
        ModelStatus readyStatus = ModelStatus.READY_TO_LOAD;
        Unit unit = Unit.INSTANCE;
        SettingsViewModel settingsViewModel = this.settingsViewModel;
        switch (caseIndex) {
            case 0: {
                ResultUtils.throwOnFailure(obj);
                // A found file moves the status straight to READY_TO_LOAD. Otherwise
                // refreshAssetPackStatus is left to set the status.
                if (settingsViewModel.findModelFile() != null) {
                    StateFlowImpl stateFlowImpl = (StateFlowImpl) settingsViewModel._modelStatus;
                    stateFlowImpl.getClass();
                    stateFlowImpl.updateState(null, readyStatus);
                } else {
                    settingsViewModel.refreshAssetPackStatus();
                }
                return unit;
            }
            case 1: {
                ResultUtils.throwOnFailure(obj);
                File file = new File(settingsViewModel.context.getFilesDir(), "models");
                // getExternalFilesDir can return null when shared storage is unavailable, which is
                // why it is null-checked below.
                File externalFilesDir = settingsViewModel.context.getExternalFilesDir("models");
                boolean deleted = false;
                // listFiles returns null when the path is not a readable directory, so a missing
                // models folder is simply skipped.
                File[] internalFiles = file.listFiles();
                if (internalFiles != null) {
                    for (File modelFile : internalFiles) {
                        if (modelFile.isFile()) {
                            String name = modelFile.getName();
                            name.getClass();
                            // deleted is set only when a .gguf file is actually removed; a failed
                            // delete leaves it unchanged.
                            if (TextUtils.endsWith(name, ".gguf", true) && modelFile.delete()) {
                                deleted = true;
                                modelFile.getAbsolutePath();
                            }
                        }
                    }
                }
                // The external directory is searched as well, so models in both are removed.
                if (externalFilesDir != null) {
                    File[] externalFiles = externalFilesDir.listFiles();
                    if (externalFiles != null) {
                        for (File externalFile : externalFiles) {
                            if (externalFile.isFile()) {
                                String name = externalFile.getName();
                                name.getClass();
                                if (TextUtils.endsWith(name, ".gguf", true) && externalFile.delete()) {
                                    deleted = true;
                                    externalFile.getAbsolutePath();
                                }
                            }
                        }
                    }
                }
                // Example: nothing removed from the internal folder but one file deleted from the
                // external one still gives IDLE, with the name and error cleared. If files existed
                // but none could be deleted, the result is ERROR with the no-model-file message.
                if (deleted) {
                    StateFlowImpl stateFlowImpl = (StateFlowImpl) settingsViewModel._modelStatus;
                    stateFlowImpl.getClass();
                    stateFlowImpl.updateState(null, ModelStatus.IDLE);
                    ((StateFlowImpl) settingsViewModel._loadedModelName).setValue(null);
                    ((StateFlowImpl) settingsViewModel._errorMessage).setValue(null);
                } else {
                    StateFlowImpl stateFlowImpl = (StateFlowImpl) settingsViewModel._modelStatus;
                    stateFlowImpl.getClass();
                    stateFlowImpl.updateState(null, errorStatus);
                    ((StateFlowImpl) settingsViewModel._errorMessage).setValue(settingsViewModel.context.getString(R.string.error_no_model_file));
                }
                return unit;
            }
            default: {
                ResultUtils.throwOnFailure(obj);
                ((StateFlowImpl) settingsViewModel._errorMessage).setValue(null);
                try {
                    ServiceState serviceState = (ServiceState) settingsViewModel.inferenceServiceConnection.binding.serviceState.getValue();
                    // With no service state the unload is skipped, but the status still becomes
                    // READY_TO_LOAD and the name is cleared.
                    if (serviceState != null) {
                        serviceState.engine.unload();
                    }
                    StateFlowImpl stateFlowImpl = (StateFlowImpl) settingsViewModel._modelStatus;
                    stateFlowImpl.getClass();
                    stateFlowImpl.updateState(null, readyStatus);
                    ((StateFlowImpl) settingsViewModel._loadedModelName).setValue(null);
                    ((StateFlowImpl) settingsViewModel._errorMessage).setValue(null);
                    return unit;
                } catch (Exception e) {
                    Log.e("SettingsViewModel", "Exception during model unload", e);
                    StateFlowImpl stateFlowImpl = (StateFlowImpl) settingsViewModel._modelStatus;
                    stateFlowImpl.getClass();
                    stateFlowImpl.updateState(null, errorStatus);
                    String message = e.getMessage();
                    if (message == null) {
                        message = settingsViewModel.context.getString(R.string.error_unknown);
                        message.getClass();
                    }
                    StateFlowImpl errorFlow = (StateFlowImpl) settingsViewModel._errorMessage;
                    errorFlow.getClass();
                    errorFlow.updateState(null, message);
                    return unit;
                }
            }
        }
    }
}
