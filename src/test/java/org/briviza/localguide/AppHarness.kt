package org.briviza.localguide

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.briviza.localguide.domain.service.InferenceForegroundService
import org.briviza.localguide.presentation.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.junit.rules.ExternalResource
import org.robolectric.android.controller.ActivityController
import unnamed.AppPreferences

/**
 * The host's side of the app under Robolectric: starts the service that bindService reaches (as the
 * system would), launches MainActivity, runs the system's downloads ([HostDownloads]) as time
 * passes, and reads and works the Compose screen through semantics.
 * As a test rule it ends the activity and the service after the test, as leaving the app would,
 * so no work of one test reaches the next.
 */
class AppHarness : ExternalResource() {
    init {
        // Each test is a new application in the same JVM, so the app's one DataStore starts anew
        // in this application's files, as it would in a new process.
        if (application !== RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication()
            val delegate = Class.forName("unnamed.AppPreferencesKt").getDeclaredField("dataStore\$delegate")
                .apply { isAccessible = true }.get(null)
            delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
        }
    }

    private val serviceController = Robolectric.buildService(InferenceForegroundService::class.java).create()
    val service: InferenceForegroundService = serviceController.get()
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    private val downloads = HostDownloads(RuntimeEnvironment.getApplication())

    /** Starts the app; [onboarded] as a user who has completed the onboarding before. */
    fun launch(onboarded: Boolean = true): AppHarness {
        val app = RuntimeEnvironment.getApplication()
        if (onboarded) runBlocking { AppPreferences(app).setOnboardingCompleted(true) }
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, InferenceForegroundService::class.java), service.onBind(Intent())
        )
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(200)
        return this
    }

    override fun after() {
        if (::controller.isInitialized && !activity.isDestroyed) controller.pause().stop().destroy()
        serviceController.destroy()
        idle(100)
        // The machine's settings a test set (README) end with it.
        listOf("localguide.catalog", "localguide.download.url", "localguide.asset.packs").forEach(System::clearProperty)
    }

    /** Lets real time pass for background work while the main looper runs what it posts. */
    fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            layOut()
            downloads.step()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        layOut()
    }

    /** The phone lays the screen out as it draws a frame, which Robolectric does not; lazy lists compose their items then. */
    private fun layOut() = windows().forEach { root(it)?.measureAndLayoutForTest() }

    /** Waits up to [ms] until [done] holds. */
    fun await(ms: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            idle(20)
        }
        return true
    }

    private fun root(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }

    /** The app's windows, the newest first: a dialog before the activity it opens over. */
    private fun windows(): List<View> =
        WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map { wm.getRootView(it) } }.reversed()

    fun nodes(): List<SemanticsNode> = windows().flatMap {
        root(it)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true) ?: emptyList()
    }

    fun textsOf(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun texts(): List<String> = nodes().flatMap { textsOf(it) }.filter { it.isNotEmpty() }

    fun tap(text: String) {
        val node = nodes().firstOrNull { text in textsOf(it) && SemanticsActions.OnClick in it.config }
            ?: error("nothing to tap shows \"$text\"")
        // A disabled control does nothing when tapped.
        if (SemanticsProperties.Disabled !in node.config) node.config[SemanticsActions.OnClick].action?.invoke()
        idle(100)
        answerPicker()
    }

    fun type(text: String) {
        val node = nodes().firstOrNull { SemanticsActions.SetText in it.config } ?: error("no text field on screen")
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        idle(100)
    }

    private var picked: File? = null

    /** Answers the system file picker that the app opens next with [file], as a content Uri. */
    fun pick(file: File) {
        picked = file
        answerPicker()
    }

    /** The intents the app started for other apps since the last call: action and data of each. */
    fun startedIntents(): List<String> = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .filter { it.component?.packageName != RuntimeEnvironment.getApplication().packageName }
        .map { "intent ${it.action} ${it.dataString ?: ""}".trim() }.toList()

    fun answerPicker() {
        val file = picked ?: return
        val shadow = shadowOf(activity)
        val request = shadow.peekNextStartedActivityForResult() ?: return
        shadow.nextStartedActivityForResult
        picked = null
        Robolectric.setupContentProvider(PickedFileProvider::class.java, PickedFileProvider.AUTHORITY)
        PickedFileProvider.file = file.absoluteFile
        val uri = Uri.parse("content://${PickedFileProvider.AUTHORITY}/${file.name}")
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle(100)
    }

    /** Puts the device on Wi-Fi (unmetered) or on mobile data (metered, Robolectric's default). */
    fun wifi(on: Boolean) {
        val type = if (on) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        )
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle(100)
    }

    fun shot(file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private companion object {
        var application: Any? = null
    }
}
