/*
 * Exercises both ways a model reaches the device, end to end through the SettingsViewModel that
 * the activity owns. One way is Play asset packs split into three chunks; the other is a direct
 * HTTP download. Helpers set system properties that point the catalog, the pack folder and the
 * download URL at files and a local server built for each test. The catalog's default build
 * carries the size and SHA-256 of the test bytes, so a correctly reassembled or downloaded file
 * verifies, unless spoil reverses the hash. The server can hold the body halfway on a latch, which
 * lets a test watch and then cancel a partial download.
 */
package org.briviza.localguide

import androidx.lifecycle.ViewModelProvider
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.briviza.localguide.presentation.viewmodel.SettingsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppPreferences
import unnamed.DirectDownloader
import unnamed.DirectWaitReason
import unnamed.DownloadIssue
import unnamed.ModelFiles
import unnamed.ModelStatus
import unnamed.OfficialModels

/** Both model deliveries through the view model as the app creates it: Play asset packs and the direct download. */
@RunWith(RobolectricTestRunner::class)
class ModelDeliveryTest {
    @get:Rule val dir = TemporaryFolder()
    @get:Rule val app = AppHarness()

    /**
     * These bytes are 40 long; both the pack split and the halfway point in serve depend on that
     * length.
     */
    private val model = "GGUFchunked model weights in three packs".toByteArray()
    private var server: HttpServer? = null

    @After
    fun stopServer() {
        // Stops with no delay; the server is null when a test served nothing.
        server?.stop(0)
    }

    /** A catalog whose Q5 build, the default, is [model] (its hash spoilt with [spoil]). */
    private fun catalog(spoil: Boolean = false) {
        // The hash is taken from a file holding exactly the model bytes, so it matches what the
        // packs or the download produce.
        val sha = ModelFiles.sha256(File(dir.root, "test-q5.gguf").apply { writeBytes(model) })
        val file = dir.newFile("catalog.txt")
        // Reversing the hex string keeps its length but makes it wrong, so verification of the
        // default build fails.
        file.writeText("Test-Q5 test-q5.gguf ${model.size} ${if (spoil) sha.reversed() else sha}\nTest-Q4 test-q4.gguf 1 -\n")
        System.setProperty(OfficialModels.CATALOG_PROPERTY, file.path)
    }

    /** The model split into the three chunk packs, served by the Play stand-in. */
    private fun packs() {
        val packs = dir.newFolder("packs")
        // The byte ranges 0 to 12, 12 to 30 and 30 to 40 cover the model once each, in order, so
        // joining the chunks by pack index rebuilds the model.
        listOf(0 until 12, 12 until 30, 30 until model.size).forEachIndexed { i, range ->
            File(packs, "model_pack_$i/assets/model_chunk_$i/chunk.gguf").apply { parentFile.mkdirs() }.writeBytes(model.sliceArray(range))
        }
        System.setProperty("localguide.asset.packs", packs.path)
    }

    /** Serves the model at /test-q5.gguf; the body stops halfway until [hold] opens. */
    private fun serve(hold: CountDownLatch = CountDownLatch(0)) {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/test-q5.gguf") { exchange ->
                exchange.sendResponseHeaders(200, model.size.toLong())
                exchange.responseBody.use {
                    it.write(model, 0, 20)
                    it.flush()
                    // With the default latch of count 0 this returns at once; with count 1 the
                    // body stalls after 20 bytes until the test counts down.
                    hold.await()
                    it.write(model, 20, model.size - 20)
                }
            }
            start()
        }
        // The download URL carries the port chosen above and ends in a slash, so the file name can
        // be appended to it.
        System.setProperty(DirectDownloader.URL_PROPERTY, "http://127.0.0.1:${server!!.address.port}/")
    }

    /** The build name of the stored model record. */
    private fun recorded() = runBlocking { AppPreferences(app.activity).modelRecord.first()?.displayName }

    private fun launch(): SettingsViewModel {
        app.launch()
        // The view model comes from the activity's ViewModelProvider, so it is the same instance
        // the screens use.
        return ViewModelProvider(app.activity)[SettingsViewModel::class.java]
    }

    @Test
    fun packsWaitForTheDialogOnMobileDataThenAreReassembledVerifiedAndLoaded() {
        catalog()
        packs()
        val vm = launch()
        // The root composable opens Play's dialog as soon as the packs wait for it.
        assertTrue(app.await { vm.modelStatus.value == ModelStatus.LOADED })
        // The diagnostics log records the accepted Play dialog, which shows that the mobile-data
        // path was taken.
        assertTrue("log: play: download dialog accepted" in runBlocking { vm.diagnosticsReport() })
        assertEquals("Test-Q5", recorded())
        assertTrue(app.service.isModelLoaded.value)
        // The reassembled model is byte-for-byte equal to the original bytes.
        assertTrue(File(app.activity.filesDir, "models/model.gguf").readBytes().contentEquals(model))
        // The pack folder is removed once the model is in place.
        assertFalse(File(app.activity.filesDir, "assetpacks/model_pack_0").exists())
    }

    @Test
    fun packsThatDoNotVerifyEndInTheErrorStatus() {
        catalog(spoil = true)
        packs()
        // Wi-Fi is set so that this test does not depend on the mobile-data dialog.
        app.wifi(true)
        val vm = launch()
        assertTrue(app.await { vm.modelStatus.value == ModelStatus.ERROR })
        assertEquals(app.activity.getString(R.string.error_reassembly_failed), vm.errorMessage.value)
        // A file that failed verification is not left behind as the model.
        assertFalse(File(app.activity.filesDir, "models/model.gguf").exists())
        assertFalse(app.service.isModelLoaded.value)
    }

    @Test
    fun aDirectDownloadWaitingForWifiGoesOnOverMobileDataAndIsLoaded() {
        catalog()
        serve()
        val vm = launch()
        // Without the packs setting Play cannot deliver, so the direct download is offered.
        assertTrue(app.await { vm.downloadIssue.value == DownloadIssue.NOT_FROM_PLAY })
        vm.startDirectDownload()
        // The root's dialog asks.
        assertTrue(app.await { "Wait for Wi-Fi" in app.texts() })
        app.tap("Wait for Wi-Fi")
        // Choosing to wait leaves the download paused with WIFI as the reason.
        assertTrue(app.await { vm.directWait.value == DirectWaitReason.WIFI })

        // Switching to mobile data resumes the download; 15 seconds allows for the whole download,
        // the verification and the load.
        vm.useMobileDataForDirectDownload()
        assertTrue(app.await(15_000) { vm.modelStatus.value == ModelStatus.LOADED })
        assertEquals("Test-Q5", recorded())
        assertFalse(vm.directDownloadActive.value)
        assertTrue(app.service.isModelLoaded.value)
    }

    @Test
    fun aCancelledDirectDownloadLeavesNoFile() {
        catalog()
        val hold = CountDownLatch(1)
        serve(hold)
        app.wifi(true)
        val vm = launch()
        assertTrue(app.await { vm.downloadIssue.value == DownloadIssue.NOT_FROM_PLAY })
        vm.startDirectDownload()
        // The watch reports the first half received (20 of 40 bytes).
        assertTrue(app.await(15_000) { vm.downloadProgress.value > 0f })
        // With a 40-byte model, the progress is 20 / 40 = 0.5.
        assertEquals(20f / model.size, vm.downloadProgress.value)
        val folder = app.activity.getExternalFilesDir("model-download")!!
        // The partial bytes already sit in the external download folder.
        assertTrue(folder.listFiles()!!.any { it.length() > 0 })

        vm.cancelDirectDownload()
        // The held body is released only after the cancel, so the transfer cannot finish first.
        hold.countDown()
        assertTrue(app.await { folder.listFiles()!!.isEmpty() })
        // Extra idle time lets any late callback run, so the checks after it see the final state.
        app.idle(300)
        assertEquals(ModelStatus.IDLE, vm.modelStatus.value)
        assertTrue(folder.listFiles()!!.isEmpty())
        // Nothing reached the models folder; orEmpty covers the case where the folder does not
        // exist at all.
        assertTrue(File(app.activity.filesDir, "models").listFiles().orEmpty().isEmpty())
    }
}
