/*
 * Launches MainActivity through the harness and checks two things: that the inference service is
 * bound, and which screens appear first. Two harness rules let a test destroy one activity and
 * then start a fresh one against the same stored preferences. That relaunch is how the tests show
 * the onboarding stays completed.
 */
package org.briviza.localguide

import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppPreferences
import unnamed.ServiceConnections

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val dir = TemporaryFolder()
    @get:Rule val app = AppHarness()
    /**
     * A second harness, used to start the app again after the first activity is destroyed.
     */
    @get:Rule val again = AppHarness()

    @Test
    fun startBindsTheServiceAndShowsTheRootContent() {
        app.launch()
        // The connection's service state exposes the same instance the harness holds.
        assertSame(app.service, ServiceConnections.inferenceConnection.serviceState.value?.service)
        assertNotNull(app.activity.window.decorView.findViewById<android.view.View>(android.R.id.content))
        assertTrue(app.nodes().isNotEmpty())
    }

    @Test
    fun aFirstStartShowsTheOnboardingAndGetStartedOpensTheChatForGood() {
        app.launch(onboarded = false)
        assertTrue(app.texts().containsAll(listOf("Terms of use", "Get started", "Import model")))
        assertFalse("Type a message" in app.texts())
        app.tap("Get started")
        assertTrue(app.await { "Type a message" in app.texts() })
        // The first activity is destroyed before the relaunch, so the second one can only see what
        // was stored.
        app.controller.pause().stop().destroy()
        // The relaunch is again started with onboarded = false, yet it opens on the chat, because
        // tapping Get started stored the completion.
        again.launch(onboarded = false)
        assertTrue(again.await { "Type a message" in again.texts() })
        assertFalse("Get started" in again.texts())
    }

    @Test
    fun aModelImportedFromTheOnboardingCompletesItAndShowsOnTheSettingsCard() {
        app.launch(onboarded = false)
        app.tap("Import model")
        app.pick(File(dir.root, "picked.gguf").apply { writeText("GGUF picked model weights") })
        // The picked file matches no official build, so the app asks for confirmation before
        // loading it.
        assertTrue(app.await { "Load unverified model" in app.texts() })
        assertTrue("Model management" in app.texts())
        app.tap("Load unverified model")
        assertTrue(app.await { "Model loaded" in app.texts() })
        // An import from the onboarding also marks the onboarding completed in stored preferences.
        assertTrue(runBlocking { AppPreferences(app.activity).onboardingCompleted.first() })
    }
}
