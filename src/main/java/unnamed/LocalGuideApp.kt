package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import java.io.File
import org.briviza.localguide.data.local.database.ChatDatabase
import org.briviza.localguide.presentation.ui.MainActivity
import org.briviza.localguide.presentation.viewmodel.ChatViewModel
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel

/** The root composable MainActivity shows: it creates the app's objects and hosts the screens. */
@Composable
fun LocalGuideApp(activity: MainActivity) {
    val context = activity.applicationContext
    val settingsViewModel = viewModel {
        SettingsViewModel(
            DeviceTierDetector(context),
            ImportModelUseCase(context),
            activity.inferenceServiceConnection,
            context,
            AppPreferences(context),
            DeliveryLog(),
        )
    }
    val chatViewModel = viewModel {
        val db = ChatDatabase.build(context)
        ChatViewModel(
            activity.inferenceServiceConnection,
            settingsViewModel,
            ChatRepository(
                db.chatSessionDao() as ChatSessionDao_Impl,
                db.chatMessageDao() as ChatMessageDao_Impl,
                File(context.filesDir, "reported_messages.txt"),
            ),
            ChemicalPatterns(),
            context,
        )
    }
    val themeMode by settingsViewModel.themeMode.collectAsState()
    val fontSize by settingsViewModel.fontSize.collectAsState()
    val highContrast by settingsViewModel.highContrast.collectAsState()
    val layoutDensity by settingsViewModel.layoutDensity.collectAsState()
    // The chat screen is not joined yet: it is an empty screen the settings' back button opens.
    var showChat by rememberSaveable { mutableStateOf(false) }
    LocalGuideTheme(themeMode, fontSize, highContrast, layoutDensity) {
        Surface(modifier = Modifier.fillMaxSize()) {
            if (showChat) {
                Box(Modifier.fillMaxSize())
            } else {
                // No onboarding, diagnostics or contacts screen is in the tree; the file picker is
                // the screen's own.
                SettingsSections.SettingsScreen(settingsViewModel, { showChat = true }, {}, {}, {}, {}, currentComposer, 0)
            }
        }
    }
}
