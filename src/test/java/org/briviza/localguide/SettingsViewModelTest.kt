/*
 * Drives SettingsViewModel under Robolectric and checks two things: that settings written by one
 * instance are read back by the next, and how a model import ends up. The view model is taken from
 * each harness's activity, and the tests then act on it only through its public calls and flows.
 * Model files and the catalog are written into a temporary folder. Each test that needs a catalog
 * writes it before launching. Imports go through a content Uri, and the test then waits until the
 * status leaves its in-progress values, so the assertions that follow see a settled status.
 */
package org.briviza.localguide

import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.FontSize
import unnamed.ModelFiles
import unnamed.ModelStatus
import unnamed.OfficialModels
import unnamed.ResponseLength
import unnamed.ThemeMode

/** SettingsViewModel as the app's root composable creates it, with the service bound. */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {
    @get:Rule val dir = TemporaryFolder()
    @get:Rule val app = AppHarness()
    /**
     * A second harness gives the persistence test a fresh activity and view model for the
     * relaunch.
     */
    @get:Rule val again = AppHarness()

    private fun model(name: String, text: String) = File(dir.root, name).apply { writeText(text) }

    /** A catalog whose Q4 build is [official], so it verifies. */
    private fun catalog(official: File) {
        val file = dir.newFile("catalog.txt")
        // Each catalog line gives a display name, a file name, a byte length and a SHA-256. The Q4
        // line takes its length and digest from the file itself, so importing that exact file
        // matches the line.
        file.writeText("Test-Q5 test-q5.gguf 1 -\nTest-Q4 ${official.name} ${official.length()} ${ModelFiles.sha256(official)}\n")
        System.setProperty(OfficialModels.CATALOG_PROPERTY, file.path)
    }

    private fun launch(harness: AppHarness = app): Pair<AppHarness, SettingsViewModel> {
        harness.launch()
        // ViewModelProvider returns the instance already stored for the activity if there is one,
        // so the test acts on the same view model the screen uses.
        return harness to ViewModelProvider(harness.activity)[SettingsViewModel::class.java]
    }

    /** Imports [file] through a content Uri, as the system picker hands it. */
    private fun import(app: AppHarness, vm: SettingsViewModel, file: File) {
        // The provider must be registered under its authority before the Uri below can resolve to
        // the file.
        Robolectric.setupContentProvider(PickedFileProvider::class.java, PickedFileProvider.AUTHORITY)
        PickedFileProvider.file = file
        vm.importModel(Uri.parse("content://${PickedFileProvider.AUTHORITY}/${file.name}"))
        // The Boolean that await returns is ignored here. On a timeout, the caller's next status
        // assertion is the one that fails.
        app.await { vm.modelStatus.value !in setOf(ModelStatus.IDLE, ModelStatus.IMPORTING, ModelStatus.VERIFYING, ModelStatus.LOADING) }
    }

    @Test
    fun settingsAreReadBackByTheNextViewModel() {
        val (_, vm) = launch()
        vm.setFontSize(FontSize.LARGE)
        vm.setThemeMode(ThemeMode.DARK)
        vm.addQuickPrompt("Where is clean water?")
        // The blank prompt is expected to be dropped: only the first prompt is read back further
        // down.
        vm.addQuickPrompt(" ")
        vm.setLocale("fr")
        // The writes end with the locale's; the settings screen showing makes them take a while.
        assertTrue(app.await { runBlocking { vm.appPreferences.locale.first() } == "fr" })
        // Destroying the first activity means the second view model can only get these values from
        // what was stored.
        app.controller.pause().stop().destroy()

        val (_, next) = launch(again)
        // The next view model loads the stored values asynchronously, so this waits on the font
        // size and then reads the other settings directly.
        assertTrue(again.await { next.fontSize.value == FontSize.LARGE })
        assertEquals(ThemeMode.DARK, next.themeMode.value)
        assertEquals(setOf("Where is clean water?"), next.quickPrompts.value)
        assertEquals("fr", next.locale.value)
    }

    @Test
    fun liteEcoAndResponseLengthChangeTheConfigTheServiceGets() {
        val official = model("test-q4.gguf", "GGUF weights")
        catalog(official)
        val (_, vm) = launch()
        import(app, vm, official)
        assertEquals(ModelStatus.LOADED, vm.modelStatus.value)
        val base = vm.inferenceConfig.value!!
        assertEquals(base.maxContextTokens, app.service.contextSize())

        vm.setLiteMode(true)
        // The wait gives the service time to receive the new configuration before its context size
        // is compared.
        app.idle(100)
        val lite = vm.inferenceConfig.value!!
        assertEquals(base.maxContextTokens / 2, lite.maxContextTokens)
        assertEquals(lite.maxContextTokens, app.service.contextSize())
        vm.setEcoMode(true)
        // Eco mode lowers the thread count by one but never below one: 4 becomes 3, and 1 stays 1.
        assertEquals(maxOf(1, lite.threadCount - 1), vm.inferenceConfig.value!!.threadCount)
        vm.setResponseLength(ResponseLength.SHORT)
        // SHORT scales the generation limit by 0.5 and truncates: 512 gives 256, and 255 gives
        // 127.
        assertEquals((lite.maxGenTokens * 0.5f).toInt(), vm.inferenceConfig.value!!.maxGenTokens)
    }

    @Test
    fun anOfficialImportIsVerifiedRecordedAndLoaded() {
        val official = model("test-q4.gguf", "GGUF weights")
        catalog(official)
        val (_, vm) = launch()
        import(app, vm, official)

        assertEquals(ModelStatus.LOADED, vm.modelStatus.value)
        assertEquals("Test-Q4", vm.loadedModelName.value)
        assertTrue(app.service.isModelLoaded.value)
        // A separate AppPreferences reads the record back, which shows that the record was
        // persisted and not only held in memory.
        val record = runBlocking { unnamed.AppPreferences(app.activity).modelRecord.first() }
        assertNotNull(record)
        assertEquals(ModelFiles.sha256(official), record!!.sha256)
        assertTrue(File(record.path).isFile)

        val report = runBlocking { vm.diagnosticsReport() }
        assertTrue(report, "model: Test-Q4" in report)
        assertTrue(report, "config: ${vm.inferenceConfig.value}" in report)

        vm.unloadModel()
        assertTrue(app.await { vm.modelStatus.value == ModelStatus.READY_TO_LOAD })
        assertFalse(app.service.isModelLoaded.value)
        vm.deleteModelFile()
        assertTrue(app.await { vm.modelStatus.value == ModelStatus.IDLE })
        // Deleting the model removes the imported copy at the recorded path, not the source file.
        assertFalse(File(record.path).exists())
    }

    @Test
    fun aFileWithoutTheMagicEndsInErrorWithItsMessage() {
        val (_, vm) = launch()
        import(app, vm, model("notes.gguf", "just some text"))
        assertEquals(ModelStatus.ERROR, vm.modelStatus.value)
        assertEquals(app.activity.getString(R.string.error_model_not_gguf), vm.errorMessage.value)
        assertFalse(app.service.isModelLoaded.value)
    }

    @Test
    fun anUnverifiedModelWaitsForConfirmation() {
        catalog(model("other-q4.gguf", "GGUF other weights"))
        val (_, vm) = launch()
        import(app, vm, model("mine.gguf", "GGUF my own weights"))
        assertEquals(ModelStatus.READY_TO_LOAD, vm.modelStatus.value)
        assertNotNull(vm.unverifiedModelPath.value)
        // The pause gives a load the chance to start, so the next assertion shows that nothing
        // loads without confirmation.
        app.idle(300)
        assertFalse(app.service.isModelLoaded.value)

        vm.confirmUnverifiedModel()
        assertTrue(app.await { vm.modelStatus.value == ModelStatus.LOADED })
        assertTrue(app.service.isModelLoaded.value)
    }
}
