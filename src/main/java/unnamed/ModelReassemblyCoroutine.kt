/*
 * Rebuilds the model file on the IO dispatcher, records the verified file details when a
 * fingerprint is present, and then moves the settings view model on to loading. The delivery
 * generation is compared after assembly and again after saving, so a run superseded by a newer
 * request returns without changing status further.
 */
package unnamed

import android.util.Log
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.briviza.localguide.R
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel

internal suspend fun SettingsViewModel.reassembleModel(requestedGeneration: Int) {
    _modelStatus.value = ModelStatus.ASSEMBLING
    val assembled = withContext(Dispatchers.IO) {
        modelAssetProvider.assembleIfNeeded()
    }

    if (requestedGeneration != deliveryGeneration) return

    if (assembled == null) {
        Log.e("SettingsViewModel", "Model reassembly failed")
        assemblyStarted = false
        _modelStatus.value = ModelStatus.ERROR
        _errorMessage.value = getStrings().getString(R.string.error_reassembly_failed)
        return
    }

    // Persist verified path and fingerprint
    assembled.sha256?.let { approvedSha ->
        val modelFile = File(assembled.path)
        // Size and modification time are read from disk at save time, next to the reported sha256.
        // With no sha256, nothing is saved, but loading still goes ahead.
        appPreferences.saveVerifiedModel(
            modelPath = modelFile.absolutePath,
            sizeBytes = modelFile.length(),
            lastModifiedMs = modelFile.lastModified(),
            sha256 = approvedSha,
            label = assembled.buildName,
        )
    }

    if (requestedGeneration != deliveryGeneration) return

    _modelStatus.value = ModelStatus.READY_TO_LOAD

    // Continue to load
    loadExistingModel()
}
