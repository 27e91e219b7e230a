/*
 * Shows a vertically centered column with a heading and two full-width buttons. Both ways out call
 * viewModel.completeOnboarding before the matching callback hands control on. The import path goes
 * through the system document picker and continues only when a file was picked.
 */
package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.briviza.localguide.R
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel

/**
 * Top-level vals, so every recomposition passes the same label content instances to the buttons.
 */
private val getStartedLabel = promptLabel(18)
private val importModelLabel = promptLabel(19)

/**
 * The onboarding: the terms' title, "Get started", which completes it and opens the chat, and
 * "Import model", which imports the picked file as the settings do, completes it and opens the
 * settings, where the model card shows the import.
 */
@Composable
fun OnboardingScreen(viewModel: SettingsViewModel, onGetStarted: () -> Unit, onModelImported: () -> Unit) {
    // OpenDocument hands back null when the user cancels the picker. The screen then stays as it
    // is, and onboarding is not completed.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            // Kind 3 casts the value to Uri? and calls viewModel.importModel with it.
            SettingsActions(viewModel, 3).invoke(uri)
            // Completion is recorded before the callback, so it happens even if the callback
            // leaves this screen.
            viewModel.completeOnboarding()
            onModelImported()
        }
    }
    // Positional arguments: modifier, vertical arrangement (16.dp gaps, block centered), then
    // horizontal alignment.
    Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(24.dp),
        Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.terms_of_use), style = MaterialTheme.typography.headlineMedium)
        Button(
            onClick = {
                viewModel.completeOnboarding()
                onGetStarted()
            },
            modifier = Modifier.fillMaxWidth(),
            content = getStartedLabel,
        )
        // A click launches the picker. The chosen Uri arrives in the launcher callback above, and
        // the 0 kind is ignored.
        OutlinedButton(LaunchLambda(launcher, 0), Modifier.fillMaxWidth(), content = importModelLabel)
    }
}
