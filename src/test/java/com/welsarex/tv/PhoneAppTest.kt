package com.welsarex.tv

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Narrow and tall with no television qualifier, so the phone layout; standIn is outer, so the API
 * is up before the activity starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class PhoneAppTest {
    private val standIn = StandInRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(standIn).around(compose)

    @Test
    fun homeOpensDetailsThenThePlayerAndBackReturnsToDetails() {
        compose.waitForText("Trending Now")
        compose.onAllNodesWithText("Night One")[0].performClick()
        compose.waitForText("Episode 2")
        compose.onNodeWithText("Episode 1").performClick()
        // The player is open once it has requested episode 1's file.
        compose.waitUntil(20_000) {
            compose.waitForIdle()
            standIn.requested("/video/yoru-1.mp4").isNotEmpty()
        }

        // Back goes through the dispatcher on the UI thread, as a key press would, and must return
        // to details, not home.
        compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Episode 2")
        compose.onNodeWithText("Add to Favorites").assertExists()
    }
}
