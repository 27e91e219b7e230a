/*
 * Works the settings screen by tapping and typing through the harness. For each change it checks
 * where it lands: the SettingsViewModel, the stored AppPreferences, and what the screen shows
 * after a restart. Helpers find a semantics node by its text and read its Selected or
 * ToggleableState, so options are checked the way the UI reports them. A second harness starts a
 * fresh activity after the first is destroyed. Further tests cover quick prompts, importing and
 * reloading a picked model, sharing diagnostics, the licences, the terms and the contact mail.
 */
package org.briviza.localguide

import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppPreferences
import unnamed.FontSize
import unnamed.LayoutDensity
import unnamed.ModelFiles
import unnamed.ModelStatus
import unnamed.OfficialModels
import unnamed.ResponseLength
import unnamed.ThemeMode

/** The settings screen and the model card, worked by tapping as a user would. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule val dir = TemporaryFolder()
    @get:Rule val app = AppHarness()
    @get:Rule val again = AppHarness()

    /** Starts the app, which opens on the chat, and opens the settings from the chat's top bar. */
    private fun open(harness: AppHarness) {
        harness.launch()
        harness.tap("Settings")
    }

    /**
     * Defaults to the first harness; the provider returns that activity's shared instance.
     */
    private fun viewModel(harness: AppHarness = app) = ViewModelProvider(harness.activity)[SettingsViewModel::class.java]

    /**
     * Reads through the application context, so stored values are visible whichever activity is
     * current.
     */
    private fun prefs() = AppPreferences(app.activity.applicationContext)

    /**
     * Returns the first node whose texts include the given text; first throws
     * NoSuchElementException if no node matches.
     */
    private fun node(harness: AppHarness, text: String) = harness.nodes().first { text in harness.textsOf(it) }

    /**
     * Null when the node carries no Selected property.
     */
    private fun selected(harness: AppHarness, text: String) = node(harness, text).config.getOrNull(SemanticsProperties.Selected)

    /**
     * True only for On; Off, Indeterminate or a missing state all give false.
     */
    private fun toggled(harness: AppHarness, text: String) =
        node(harness, text).config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On

    /** Whether the theme asked for dark system bar icons, as it does on a light background. */
    private fun lightBars() = app.activity.window.let {
        WindowInsetsControllerCompat(it, it.decorView).isAppearanceLightStatusBars
    }

    @Test
    fun eachSettingChangedByTappingIsStoredShownAppliedAndKeptAfterARestart() {
        open(app)
        // The theme starts light, which asks for dark status bar icons.
        assertTrue(lightBars())
        // Each tap changes one setting; the checks below show that tapping Auto-scroll turns it
        // off.
        for (text in listOf("Large", "Dark", "High contrast", "Compact", "Long", "Auto-scroll", "Lite mode", "Eco mode")) {
            app.tap(text)
        }
        val vm = viewModel()
        assertEquals(FontSize.LARGE, vm.fontSize.value)
        assertEquals(ThemeMode.DARK, vm.themeMode.value)
        assertEquals(LayoutDensity.COMPACT, vm.layoutDensity.value)
        assertEquals(ResponseLength.LONG, vm.responseLength.value)
        assertTrue(vm.highContrast.value && vm.liteMode.value && vm.ecoMode.value && !vm.autoScroll.value)
        // The theme applies the theme mode.
        assertFalse(lightBars())
        // The preference writes can land after the taps, so this waits for the last of them.
        assertTrue(app.await { runBlocking { prefs().ecoMode.first() && !prefs().autoScroll.first() } })
        assertEquals(FontSize.LARGE, runBlocking { prefs().fontSize.first() })
        // The first activity is destroyed before the relaunch, so the second one starts only from
        // stored values.
        app.controller.pause().stop().destroy()

        open(again)
        // Waits until the restored state shows, then checks the remaining options at once.
        assertTrue(again.await { selected(again, "Large") == true })
        for (text in listOf("Dark", "Compact", "Long")) assertEquals(true, selected(again, text))
        assertTrue(toggled(again, "High contrast") && toggled(again, "Lite mode") && toggled(again, "Eco mode"))
        assertFalse(toggled(again, "Auto-scroll"))
    }

    @Test
    fun aLanguageIsStoredAndAppliedWhenTheActivityIsCreatedAgain() {
        open(app)
        val first = app.activity
        app.tap("System language")
        app.tap("French")
        // Choosing a language recreates the activity, so the test waits for a new instance.
        assertTrue(app.await { app.activity !== first })
        assertEquals("fr", app.activity.resources.configuration.locales[0].language)
        assertEquals("fr", viewModel().locale.value)
        // The locale is also kept in a plain SharedPreferences cache under these names.
        val cache = app.activity.getSharedPreferences(AppPreferences.LOCALE_CACHE_NAME, Context.MODE_PRIVATE)
        assertEquals("fr", cache.getString(AppPreferences.LOCALE_CACHE_KEY, null))
        assertTrue(app.await { "French" in app.texts() })
    }

    @Test
    fun aQuickPromptIsAddedAndDeletedAndAnEmptyOneIsNotAdded() {
        open(app)
        // The sequence is a tap, then typing, then a second tap; the second tap adds what was
        // typed.
        app.tap("Add prompt")
        app.type("Where is clean water?")
        app.tap("Add prompt")
        assertTrue("Where is clean water?" in app.texts())
        assertTrue(app.await { runBlocking { prefs().quickPrompts.first() } == setOf("Where is clean water?") })
        app.tap("Delete")
        // Add prompt is tapped twice with nothing typed, so an empty prompt would show up if it
        // were not refused.
        app.tap("Add prompt")
        app.tap("Add prompt")
        assertTrue(app.await { runBlocking { prefs().quickPrompts.first() }.isEmpty() })
        assertEquals(emptySet<String>(), viewModel().quickPrompts.value)
        assertFalse("Where is clean water?" in app.texts())
    }

    @Test
    fun aPickedModelIsImportedVerifiedAndLoadedThenUnloadedAndLoadedAgain() {
        val model = File(dir.root, "picked.gguf").apply { writeText("GGUF picked model weights") }
        val catalog = dir.newFile("catalog.txt")
        // The catalog lists the picked file's real size and hash, so the file verifies as Test-Q5
        // and loads without asking for confirmation.
        catalog.writeText("Test-Q5 ${model.name} ${model.length()} ${ModelFiles.sha256(model)}\nTest-Q4 other.gguf 1 -\n")
        System.setProperty(OfficialModels.CATALOG_PROPERTY, catalog.path)
        open(app)
        app.tap("Import model")
        app.pick(model)
        assertTrue(app.await { "Model loaded" in app.texts() })
        assertTrue("Test-Q5" in app.texts())
        // Unloading keeps the file, so the card is in READY_TO_LOAD and offers both Load model and
        // Delete.
        app.tap("Unload model")
        assertTrue(app.await { "Load model" in app.texts() })
        assertEquals(ModelStatus.READY_TO_LOAD, viewModel().modelStatus.value)
        assertTrue("Delete" in app.texts())
        app.tap("Load model")
        assertTrue(app.await { "Unload model" in app.texts() })
        assertEquals(ModelStatus.LOADED, viewModel().modelStatus.value)
    }

    @Test
    fun aFileWithoutTheMagicEndsInTheErrorCard() {
        open(app)
        app.tap("Import model")
        // This text lacks the GGUF head.
        app.pick(File(dir.root, "notes.gguf").apply { writeText("not a model") })
        assertTrue(app.await { "Something went wrong" in app.texts() })
        assertEquals(ModelStatus.ERROR, viewModel().modelStatus.value)
        assertTrue("Retry" in app.texts())
    }

    @Test
    fun theDiagnosticsReportIsSharedFromTheCard() {
        open(app)
        app.tap("Send diagnostics")
        val shadow = shadowOf(app.activity)
        assertTrue(app.await { shadow.peekNextStartedActivity() != null })
        // The started intent wraps the share intent in its EXTRA_INTENT extra.
        val share = shadow.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The report opens with the status, which is IDLE because no model is loaded.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("status: IDLE"))
    }

    @Test
    fun theLicencesShowTheEntriesAndTheModelEntryAndCloseToTheSettings() {
        open(app)
        app.tap("Open source licenses")
        assertTrue(app.texts().containsAll(listOf("Local Guide", "Language model", "llama.cpp", "SQLCipher", "Android")))
        app.tap("View full license")
        // The full licence opens over the list, so its title shows twice; each Close removes one
        // of those layers.
        assertEquals(2, app.texts().count { it == "License terms of the language model" })
        app.tap("Close")
        assertEquals(1, app.texts().count { it == "License terms of the language model" })
        app.tap("Close")
        assertTrue("Open source licenses" in app.texts() && "llama.cpp" !in app.texts())
        app.tap("Open source licenses")
        // Back closes the licence list, just as Close does.
        app.back()
        assertTrue("Settings" in app.texts() && "llama.cpp" !in app.texts())
    }

    @Test
    fun termsOfUseOpenTheOnboardingAndBackReturnsToTheSettings() {
        open(app)
        app.tap("Terms of use")
        assertTrue(app.texts().containsAll(listOf("Get started", "Import model")) && "Settings" !in app.texts())
        app.back()
        assertTrue("Settings" in app.texts() && "Get started" !in app.texts())
    }

    @Test
    fun theEnvelopeStartsANewMailMessage() {
        open(app)
        // Read once before the tap, so the later read holds only what the tap started.
        app.startedIntents()
        app.tap("Contacts")
        assertEquals(listOf("intent ${Intent.ACTION_SENDTO} mailto:"), app.startedIntents())
    }
}
