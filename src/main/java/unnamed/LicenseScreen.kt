package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import org.briviza.localguide.R

/**
 * The open source licences: LicenseContent's close icon (kind 1) in the top bar and its column of
 * entries (kind 0) as the body. The tree holds no full licence text, so "View full license" shows
 * the model entry in a dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LicenseScreen(onClose: () -> Unit) {
    var showModelLicense by rememberSaveable { mutableStateOf(false) }
    val closeButton = rememberComposableLambda(-1151203301, true, LicenseContent(onClose, 1))
    Scaffold(
        topBar = { TopAppBar({ Text(stringResource(R.string.open_source_licenses)) }, actions = asFunction(closeButton)) },
        content = asFunction(rememberComposableLambda(1710455914, true, LicenseContent({ showModelLicense = true }, 0))),
    )
    if (showModelLicense) {
        AlertDialog(
            onDismissRequest = { showModelLicense = false },
            confirmButton = { TextButton({ showModelLicense = false }) { Text(stringResource(R.string.close)) } },
            title = { Text(stringResource(R.string.license_model_name)) },
            text = { Text(stringResource(R.string.license_model_description)) },
        )
    }
}

/** One entry of the licence column: the name, its licence type and the description. */
@Composable
fun LicenseEntry(name: String, type: String, description: String) {
    Column {
        Text(name, style = MaterialTheme.typography.titleMedium)
        Text(type, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
        Text(description, style = MaterialTheme.typography.bodyMedium)
    }
}
