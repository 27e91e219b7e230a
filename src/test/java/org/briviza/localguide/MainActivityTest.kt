package org.briviza.localguide

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ServiceConnections

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val app = AppHarness()

    @Test
    fun startBindsTheServiceAndShowsTheRootContent() {
        app.launch()
        assertSame(app.service, ServiceConnections.inferenceConnection.serviceState.value?.service)
        assertNotNull(app.activity.window.decorView.findViewById<android.view.View>(android.R.id.content))
        assertTrue(app.nodes().isNotEmpty())
    }
}
