package com.welsarex.tv

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.welsarex.tv.di.AppModule
import com.welsarex.tv.provider.RealMediaProvider
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import standin.StandInApiServer

/**
 * Starts the stand-in API and points the app's api_base_url setting at it before the test (and
 * any activity rule inside this one) runs; signs the cloud account out afterwards.
 */
class StandInRule : TestRule {
    /**
     * Set anew in apply for each test; reading it before the rule runs throws.
     */
    lateinit var server: StandInApiServer
    /**
     * Read through the app's module each time, so tests and app share one preferences file.
     */
    val prefs: SharedPreferences
        get() = AppModule.provideSharedPreferences(ApplicationProvider.getApplicationContext<Context>())

    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            StandInApiServer().use {
                server = it
                // commit, not apply, so the URL is stored before base runs and the activity
                // starts.
                prefs.edit().putString("api_base_url", it.baseUrl).commit()
                try {
                    base.evaluate()
                } finally {
                    // In finally, so even a failed test leaves no account signed in for the next
                    // one.
                    FirebaseAuth.getInstance().signOut()
                }
            }
        }
    }

    /** RealMediaProvider built from the app's module, as Hilt builds it. */
    fun provider(): RealMediaProvider {
        val client = AppModule.provideVideoClient(prefs)
        return RealMediaProvider(AppModule.provideAnimeApiService(client), client, prefs)
    }

    fun requested(pathPrefix: String) = server.requests.filter { it.path.startsWith(pathPrefix) }
}

/**
 * Waits up to 20 s for a node with the text; exact match unless substring is set.
 */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(20_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/**
 * Runs the main looper (and its clock, for the view models' delays) until the condition holds,
 * then goes on for a while, so that what the view model does after it (the cloud sync after the
 * Room write) is done too.
 */
fun awaitMain(condition: () -> Boolean) {
    // After the condition first holds, 20 more rounds of 10 ms sleep and 10 ms of looper time
    // (about 200 ms) run without checking it; the 20 s deadline covers both phases.
    val deadline = System.currentTimeMillis() + 20_000
    var roundsSince = 0
    while (roundsSince < 20) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        // Once counting starts the condition is not checked again.
        if (roundsSince > 0 || condition()) roundsSince++
    }
}
