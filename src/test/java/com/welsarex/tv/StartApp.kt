package com.welsarex.tv

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start here (README): MainActivity under Robolectric against the stand-in API, once as
 * a TV and once as a phone. Prints the home screen's texts and writes target/home-<device>.png
 * where Robolectric's native graphics run. Not part of the test suite (its name ends in "App").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * standIn is outer, so api_base_url is written before the activity launches.
     */
    private val standIn = StandInRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(standIn).around(compose)

    private fun showHome(device: String) {
        compose.waitForText("Recent Releases")
        compose.waitForIdle()
        // Collects the Text semantics of every node; one node may hold several strings.
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text))
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("== $device home screen, API at ${standIn.server.baseUrl}\n" + texts.joinToString("\n") { "  $it" })
        // Drawing needs Robolectric's native graphics; where they fail the error is printed and
        // the run goes on.
        try {
            val view = compose.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/home-$device.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== wrote ${file.path}")
        } catch (e: Throwable) {
            println("== no picture on this machine: $e")
        }
    }

    /**
     * The television qualifier selects the TV layout; the phone run below omits it.
     */
    @Test
    @Config(qualifiers = "w960dp-h1400dp-television")
    fun tv() = showHome("tv")

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun phone() = showHome("phone")
}
