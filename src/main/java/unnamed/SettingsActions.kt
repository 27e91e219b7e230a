package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.liveRegion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel

/*
 * The settings screen's and the model card's actions. Each class is one group of lambdas; the
 * kind byte its callers pass picks the lambda.
 */

/** The settings' setters: the value a section reports goes to the view model. */
class SettingsActions(private val viewModel: SettingsViewModel, private val kind: Byte) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind.toInt()) {
            0 -> viewModel.removeQuickPrompt(value as String)
            1 -> viewModel.setLiteMode(value as Boolean)
            2 -> viewModel.setEcoMode(value as Boolean)
            // The file picker's result; null when the user picked nothing.
            3 -> (value as Uri?)?.let(viewModel::importModel)
            4 -> viewModel.setFontSize(value as FontSize)
            5 -> viewModel.setThemeMode(value as ThemeMode)
            6 -> viewModel.setLocale(value as String?)
            7 -> viewModel.setHighContrast(value as Boolean)
            8 -> viewModel.setLayoutDensity(value as LayoutDensity)
            9 -> viewModel.setResponseLength(value as ResponseLength)
            10 -> viewModel.setAutoScroll(value as Boolean)
            else -> viewModel.addQuickPrompt(value as String)
        }
    }
}

/** The model card's buttons: 7 mobile data for the direct download, 8 delete the model, 9 retry. */
class ViewModelActions(private val viewModel: SettingsViewModel, private val kind: Byte) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
            7 -> viewModel.useMobileDataForDirectDownload()
            8 -> viewModel.deleteModelFile()
            else -> viewModel.retryModel()
        }
    }
}

/** The model card's two-way buttons: 1 unload or load, 2 cancel or start the direct download. */
class FlagViewModelActions(private val flag: Boolean, private val viewModel: SettingsViewModel, private val kind: Byte) :
    () -> Unit {
    override fun invoke() {
        when {
            kind.toInt() == 1 -> if (flag) viewModel.unloadModel() else viewModel.loadExistingModel()
            flag -> viewModel.cancelDirectDownload()
            else -> viewModel.startDirectDownload()
        }
    }
}

/** The settings top bar's back button. */
class ClickLambda(private val action: () -> Unit, @Suppress("UNUSED_PARAMETER") kind: Byte) : () -> Unit {
    override fun invoke() = action()
}

/** Closes the quick-prompt dialog. */
class DismissLambda(private val expanded: MutableState<Boolean>, @Suppress("UNUSED_PARAMETER") kind: Byte) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}

/** Opens the system file picker for a model file; GGUF files have no registered type. */
class LaunchLambda(private val launcher: ActivityResultLauncher<Array<String>>, @Suppress("UNUSED_PARAMETER") kind: Byte) :
    () -> Unit {
    override fun invoke() = launcher.launch(arrayOf("*/*"))
}

/** Exports the diagnostics report: it is handed to whatever app the user shares it with. */
class ScopeContextActions(
    private val scope: CoroutineScope,
    private val context: Context,
    private val viewModel: SettingsViewModel,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val report = viewModel.diagnosticsReport()
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, report)
            context.startActivity(Intent.createChooser(send, null))
        }
    }
}

/** The model card's status message is announced when it changes. */
class SemanticsLambdas(@Suppress("UNUSED_PARAMETER") kind: Byte) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.liveRegion = LiveRegionMode.Polite
    }
}
