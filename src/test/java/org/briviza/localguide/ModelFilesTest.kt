/*
 * Tests ModelFiles.verify and ModelAssetProvider directly, without launching the app. A catalog
 * file, named by a system property, lists builds by name, file name, size and hash; verify checks
 * a file's magic, size and SHA-256 against it. reportPackStates is fed hand-built AssetPackState
 * objects to check how several packs fold into one status and one byte count. The last test writes
 * three chunk packs, sets a Wi-Fi network, fetches, and idles the main looper until all three
 * report COMPLETED; it then assembles the model and checks the file.
 */
package org.briviza.localguide

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import unnamed.AssembledModel
import unnamed.ModelAssetProvider
import unnamed.ModelFiles
import unnamed.NotAGgufModel
import unnamed.OfficialModels
import unnamed.UnreadableModel
import unnamed.UnverifiedModel
import unnamed.VerifiedModel

@RunWith(RobolectricTestRunner::class)
class ModelFilesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun clearSettings() {
        // System properties are JVM-wide, so without clearing they would carry over into later
        // tests.
        System.clearProperty(OfficialModels.CATALOG_PROPERTY)
        System.clearProperty("localguide.asset.packs")
    }

    private fun catalog(vararg lines: String) {
        val file = tmp.newFile("catalog.txt")
        // A leading comment line is written ahead of the entries, so the catalog reader has to
        // skip it.
        file.writeText("# test catalog\n" + lines.joinToString("\n"))
        System.setProperty(OfficialModels.CATALOG_PROPERTY, file.path)
    }

    private fun file(name: String, text: String) = File(tmp.root, name).apply { writeText(text) }

    @Test
    fun verifyNamesOnlyACatalogBuildOfTheSameSizeAndHash() {
        // The hash holds a 00 byte, so a hex form without leading zeros would not match.
        catalog(
            "Test-Q5 test-q5.gguf 22 5e86551500b7ccb987adc1c74c02d64eeb35eb51c7f0b3ae29635acfd2500837",
            "Test-Q4 test-q4.gguf 30 -",
        )
        // These text bytes are 22 long, which matches the first entry's size.
        val official = file("a.gguf", "GGUFsome model weightz")
        assertEquals(
            VerifiedModel("Test-Q5", "5e86551500b7ccb987adc1c74c02d64eeb35eb51c7f0b3ae29635acfd2500837"),
            ModelFiles.verify(official),
        )
        // Same size, other content; and a size no entry has.
        assertSame(UnverifiedModel, ModelFiles.verify(file("b.gguf", "GGUFsome model weights")))
        // These text bytes are 10 long, a size that no entry lists.
        assertSame(UnverifiedModel, ModelFiles.verify(file("c.gguf", "GGUF short")))
        // No magic, even at the official size.
        assertSame(NotAGgufModel, ModelFiles.verify(file("d.gguf", "GGUXsome model weightz")))
        // A missing file gives UnreadableModel with a reason text instead of an exception.
        assertEquals(UnreadableModel("file does not exist"), ModelFiles.verify(File(tmp.root, "missing.gguf")))
    }

    /**
     * Only the status and the two byte counts feed the fold; the other members return fixed
     * values.
     */
    private fun pack(status: Int, done: Long, total: Long) = object : AssetPackState() {
        override fun name() = "pack"
        override fun status() = status
        override fun errorCode() = 0
        override fun bytesDownloaded() = done
        override fun totalBytesToDownload() = total
        override fun transferProgressPercentage() = 0
    }

    /**
     * Keeps the status, done and total from the last callback; the list stays empty if the
     * callback never ran.
     */
    private fun report(vararg packs: AssetPackState): List<Any> {
        var reported = emptyList<Any>()
        ModelAssetProvider.reportPackStates(packs.toList()) { status, done, total -> reported = listOf(status, done, total) }
        return reported
    }

    @Test
    fun packStatesFoldIntoOneStatusWithBytesDoneBeforeTotal() {
        // Each completed pack adds 10 of 10 bytes. With the downloading pack at 5 of 20 and the
        // pending one at 0 of 10, the sums are 15 done and 40 total.
        val completed = pack(AssetPackStatus.COMPLETED, 10L, 10L)
        // Bytes are summed over the packs; a pending pack outranks a downloading one, a waiting
        // pack outranks both, a failure outranks everything.
        assertEquals(
            listOf(AssetPackStatus.PENDING, 15L, 40L),
            report(completed, pack(AssetPackStatus.DOWNLOADING, 5L, 20L), pack(AssetPackStatus.PENDING, 0L, 10L)),
        )
        assertEquals(
            AssetPackStatus.WAITING_FOR_WIFI,
            report(pack(AssetPackStatus.DOWNLOADING, 1L, 2L), pack(AssetPackStatus.WAITING_FOR_WIFI, 0L, 2L))[0],
        )
        // Both CANCELED and COMPLETED lose to FAILED.
        assertEquals(
            AssetPackStatus.FAILED,
            report(pack(AssetPackStatus.CANCELED, 0L, 2L), pack(AssetPackStatus.FAILED, 0L, 2L), completed)[0],
        )
        // Two completed packs stay COMPLETED, with 20 of 20 bytes.
        assertEquals(listOf(AssetPackStatus.COMPLETED, 20L, 20L), report(completed, completed))
    }

    @Test
    fun threeChunkPacksDeliveredByPlayAreAssembledIntoTheVerifiedModel() {
        catalog(
            "Test-Q5 test-q5.gguf 40 80b3ea8bc63048329610e0742515edb55530bdf5b8cb63d281037e930018d01e",
            "Test-Q4 test-q4.gguf 30 -",
        )
        val model = "GGUFchunked model weights in three packs"
        val packs = tmp.newFolder("packs")
        // The splits at 12 and 30 give three parts that join in pack order back into the
        // 40-character model.
        listOf(model.substring(0, 12), model.substring(12, 30), model.substring(30)).forEachIndexed { i, part ->
            File(packs, "model_pack_$i/assets/model_chunk_$i/chunk.gguf").apply { parentFile.mkdirs() }.writeText(part)
        }
        System.setProperty("localguide.asset.packs", packs.path)
        val app = RuntimeEnvironment.getApplication()
        // An active, connected Wi-Fi network, so the fetch runs as it would on Wi-Fi.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED,
            ),
        )
        val provider = ModelAssetProvider(app)
        val completed = mutableSetOf<String>()
        // Records each pack that reports COMPLETED; a set is used so that repeated reports count
        // once.
        provider.assetPackManager.registerListener(
            AssetPackStateUpdateListener { if (it.status() == AssetPackStatus.COMPLETED) completed += it.name() },
        )
        // The progress callback is ignored, and any error is thrown into the test.
        provider.fetch({}, { throw it })
        // Waits up to 10 seconds, idling the main looper so that pack state updates are delivered,
        // until all three packs complete.
        val deadline = System.currentTimeMillis() + 10_000L
        while (completed.size < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10L)
        }
        // Called only after the wait; it joins the chunks into filesDir/models/model.gguf and
        // checks them against the catalog.
        val assembled = provider.assembleIfNeeded()
        val target = File(app.filesDir, "models/model.gguf")
        assertEquals(
            AssembledModel(target.absolutePath, "80b3ea8bc63048329610e0742515edb55530bdf5b8cb63d281037e930018d01e", "Test-Q5"),
            assembled,
        )
        assertArrayEquals(model.toByteArray(), target.readBytes())
        // The packs are removed once the model is in place.
        assertNull(provider.assetPackManager.getPackLocation("model_pack_0"))
    }
}
