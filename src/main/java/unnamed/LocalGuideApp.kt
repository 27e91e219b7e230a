/*
 * Builds the app's root screen. It creates the settings and chat view models, turns the settings
 * flows into Compose state, and picks the screen to show from a saved screen value and the
 * onboarding state. The settings view model is created first and handed to the chat view model and
 * its repository. While the activity is started, the app is reported as visible. Two model
 * dialogs, for an unverified model and for metered data, are drawn over whichever screen is
 * showing while their flags are set.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import java.io.File
import org.briviza.localguide.R
import org.briviza.localguide.data.local.database.ChatDatabase
import org.briviza.localguide.presentation.ui.MainActivity
import org.briviza.localguide.presentation.viewmodel.ChatViewModel
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel

/** The root composable MainActivity shows: it creates the app's objects, hosts the screens and shows the model dialogs. */
@Composable
fun LocalGuideApp(activity: MainActivity) {
    val context = activity.applicationContext
    // The factory lambda runs only when the activity's ViewModelStore has no instance yet, so
    // these objects outlive recomposition and configuration changes.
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
        // The database is built inside the factory, so it is built once for each chat view model
        // that is created, not on every recomposition.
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
    val autoScroll by settingsViewModel.autoScroll.collectAsState()
    val unverifiedModelPath by settingsViewModel.unverifiedModelPath.collectAsState()
    val meteredPrompt by settingsViewModel.meteredPrompt.collectAsState()
    val confirmationRequired by settingsViewModel.confirmationRequired.collectAsState()
    // Play's large-download confirmation is a dialog the activity hosts.
    LaunchedEffect(confirmationRequired) {
        // The effect restarts each time the flag changes. A false value does nothing, so the
        // confirmation is shown once for each time the flag turns true.
        if (confirmationRequired) settingsViewModel.showDownloadConfirmation(activity)
    }
    // The app is visible from onStart until onStop, or until this call leaves the composition,
    // whichever comes first.
    LifecycleStartEffect(settingsViewModel) {
        settingsViewModel.setAppVisible(true)
        onStopOrDispose { settingsViewModel.setAppVisible(false) }
    }
    // The app opens on the chat, or on the onboarding until it is completed; the chat's top bar
    // opens the settings, whose licences and terms of use open over them; back returns.
    val onboardingCompleted by settingsViewModel.onboardingCompleted.collectAsState()
    // rememberSaveable keeps the current screen when the activity is recreated, for example after
    // the language setting recreates it.
    var screen by rememberSaveable { mutableStateOf(Screen.CHAT) }
    // The onboarding's answer counts at once, before the stored value catches up.
    var onboardingLeft by rememberSaveable { mutableStateOf(false) }
    val leaveOnboarding = { to: Screen ->
        onboardingLeft = true
        screen = to
    }
    // Back is handled only away from the chat. From SETTINGS it goes to CHAT. From LICENSES or
    // TERMS it goes to SETTINGS.
    BackHandler(screen != Screen.CHAT) { screen = if (screen == Screen.SETTINGS) Screen.CHAT else Screen.SETTINGS }
    LocalGuideTheme(themeMode, fontSize, highContrast, layoutDensity) {
        Surface(modifier = Modifier.fillMaxSize()) {
            // The order of the branches matters. SETTINGS and LICENSES show even before onboarding
            // is done. Onboarding shows for TERMS, or while the stored value is false and the user
            // has not left it. Example: the stored value is false and onboardingLeft is true, so
            // the chat shows.
            when {
                screen == Screen.SETTINGS -> SettingsSections.SettingsScreen(
                    settingsViewModel,
                    { screen = Screen.CHAT },
                    { screen = Screen.TERMS },
                    { screen = Screen.LICENSES },
                    // No contacts screen is in the tree: the envelope starts a new message in the mail app.
                    { activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))) },
                    // The file picker is the screen's own.
                    {},
                    currentComposer,
                    0,
                )
                screen == Screen.LICENSES -> LicenseScreen { screen = Screen.SETTINGS }
                screen == Screen.TERMS || onboardingCompleted == false && !onboardingLeft -> OnboardingScreen(
                    settingsViewModel,
                    { leaveOnboarding(Screen.CHAT) },
                    { leaveOnboarding(Screen.SETTINGS) },
                )
                // Nothing shows until the onboarding's state is read.
                onboardingCompleted != null ->
                    ChatScreen(chatViewModel, autoScroll, settingsViewModel.quickPrompts) { screen = Screen.SETTINGS }
            }
        }
        // The dialog shows while a path is pending. Dismissing it and pressing cancel both call
        // dismissUnverifiedModel.
        if (unverifiedModelPath != null) {
            AlertDialog(
                onDismissRequest = settingsViewModel::dismissUnverifiedModel,
                confirmButton = { TextButton(settingsViewModel::confirmUnverifiedModel, content = unverifiedLoadLabel) },
                dismissButton = { TextButton(settingsViewModel::dismissUnverifiedModel, content = unverifiedCancelLabel) },
                title = { Text(stringResource(R.string.model_unverified_title)) },
                text = { Text(stringResource(R.string.model_unverified_text)) },
            )
        }
        // Dismissing the dialog from outside passes null, which is kept apart from an explicit
        // false, the wait-for-Wi-Fi answer.
        if (meteredPrompt) {
            AlertDialog(
                onDismissRequest = { settingsViewModel.answerMeteredPrompt(null) },
                confirmButton = { TextButton({ settingsViewModel.answerMeteredPrompt(true) }, content = mobileDataLabel) },
                dismissButton = { TextButton({ settingsViewModel.answerMeteredPrompt(false) }, content = waitForWifiLabel) },
                title = { Text(stringResource(R.string.metered_prompt_title)) },
                text = { Text(stringResource(R.string.metered_prompt_text)) },
            )
        }
    }
}

/**
 * These labels are built once, when this file's top-level values are first used, so every dialog
 * reuses the same button content.
 */
private val unverifiedLoadLabel = promptLabel(15)
private val unverifiedCancelLabel = promptLabel(16)
private val waitForWifiLabel = promptLabel(13)
private val mobileDataLabel = promptLabel(17)

/**
 * An enum value can be saved in the Bundle that rememberSaveable writes, which is how the current
 * screen survives recreation.
 */
private enum class Screen { CHAT, SETTINGS, LICENSES, TERMS }
