package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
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
    MaterialTheme {
        Surface(modifier = Modifier.fillMaxSize()) {}
    }
}
