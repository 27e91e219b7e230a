package org.briviza.localguide

import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not a test): starts the app as the phone would for a new user, then
 * runs the steps file named by -Dsteps, one step a line, printing after each the intents the app
 * started for other apps and the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    @get:Rule val app = AppHarness()

    @Test
    fun run() {
        app.launch(onboarded = false)
        fun show(title: String) = println("== $title\n" + (app.startedIntents() + app.texts()).joinToString("\n") { "  $it" })
        show("started")
        val steps = System.getProperty("steps")?.let { File(it).readLines() } ?: emptyList()
        for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val (verb, arg) = (line.split(" ", limit = 2) + "").let { it[0] to it[1] }
            when (verb) {
                "tap" -> app.tap(arg)
                "type" -> app.type(arg)
                "wait" -> app.idle(arg.toLong())
                "back" -> app.back()
                "wifi" -> app.wifi(arg == "on")
                "pick" -> app.pick(File(arg))
                "shot" -> app.shot(File(arg))
                else -> error("unknown step: $line")
            }
            app.answerPicker()
            show(line)
        }
    }
}
