/*
 * Mirrors a loaded flag into the view model's status and name. Unloading resets only a LOADED
 * status, while loading acts only from IDLE.
 */
package unnamed

import org.briviza.localguide.presentation.viewmodel.SettingsViewModel

/** Updates the model status and the loaded model's display name when the loaded state changes. */
internal class ModelNameLoader(
    private val viewModel: SettingsViewModel,
) {
    suspend operator fun invoke(loaded: Boolean) {
        if (!loaded) {
            if (viewModel._modelStatus.value == ModelStatus.LOADED) {
                viewModel._modelStatus.value = ModelStatus.READY_TO_LOAD
                viewModel._loadedModelName.value = null
            }
            return
        }
        // Any status other than IDLE, such as READY_TO_LOAD, is left as is and the name is not
        // refreshed.
        if (viewModel._modelStatus.value != ModelStatus.IDLE) return
        viewModel._modelStatus.value = ModelStatus.LOADED
        viewModel._loadedModelName.value = viewModel.findModelFile()?.let { viewModel.displayNameFor(it) }
    }
}
