/*
 * Chooses how a model file gets loaded for the settings screen. A file matching the stored
 * verification record loads at once. Otherwise its contents are checked off the caller's thread,
 * and the result decides between loading, waiting on the user, or showing an error. All status,
 * error and path changes go through SettingsViewModel's state flows.
 */
package unnamed

import android.util.Log
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.briviza.localguide.R
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel

class LoadModelCoroutine(
    private val viewModel: SettingsViewModel,
    private val file: File
) {
    suspend fun run() {
        val record = viewModel.appPreferences.verifiedModel.first()
        val verified = ModelVerifier.matches(
            file = file,
            recordedPath = record?.path,
            recordedSize = record?.size ?: 0L,
            recordedLastModified = record?.modified ?: 0L,
            recordedSha = record?.label
        )

        if (verified) {
            viewModel.loadModel(file.absolutePath)
            return
        }

        // VERIFYING is published before the check, which runs on Dispatchers.IO rather than on the
        // caller's dispatcher.
        viewModel._modelStatus.value = ModelStatus.VERIFYING
        val result = withContext(Dispatchers.IO) {
            verifyModel(file)
        }

        when (result) {
            is VerifiedBuild -> {
                // The stored size and timestamp are what the fast path above compares next time,
                // so an unchanged file skips this check.
                viewModel.appPreferences.setVerifiedModel(
                    path = file.absolutePath,
                    size = file.length(),
                    lastModified = file.lastModified(),
                    sha = result.label
                )
                viewModel.loadModel(file.absolutePath)
            }
            UnofficialBuild -> {
                Log.w("SettingsViewModel", "Model is not a recognized official build; awaiting user confirmation")
                // No record is saved here, so this file is checked again on every run; status
                // becomes READY_TO_LOAD, not ERROR.
                viewModel._unverifiedModelPath.value = file.absolutePath
                viewModel._modelStatus.value = ModelStatus.READY_TO_LOAD
            }
            NotGguf -> {
                viewModel._errorMessage.value = viewModel.context.getString(R.string.error_model_not_gguf)
                viewModel._modelStatus.value = ModelStatus.ERROR
            }
            is Unreadable -> {
                Log.e("SettingsViewModel", "Model unreadable during verification: ${result.message}")
                viewModel._errorMessage.value = viewModel.context.getString(R.string.error_model_load_generic)
                viewModel._modelStatus.value = ModelStatus.ERROR
            }
        }
    }
}
