package com.welsarex.tv

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.welsarex.tv.data.local.AppDatabase
import com.welsarex.tv.data.local.entity.WatchProgressEntity
import com.welsarex.tv.data.repository.FirebaseRepository
import com.welsarex.tv.di.AppModule
import com.welsarex.tv.domain.provider.MediaProvider
import com.welsarex.tv.ui.player.PlayerUiState
import com.welsarex.tv.ui.player.PlayerViewModel
import com.welsarex.tv.ui.search.SearchViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import standin.StandInApiServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h1600dp-television")
class TvAppTest {
    private val standIn = StandInRule()
    /**
     * An empty compose rule attaches to whatever activity ActivityScenario launches, so a test can
     * seed the database before starting the app.
     */
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(standIn).around(compose)

    private fun appDatabase() = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java, "welsarex.db").build()

    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun closeApp() {
        scenario?.close()
    }

    /**
     * Waits for the Trending Now row, then opens any other screen by clicking the item with that
     * label.
     */
    private fun startAt(screen: String) {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("Trending Now")
        if (screen != "Home") compose.onNodeWithText(screen).performClick()
    }

    private fun openEpisode(show: String, episode: String) {
        // [0] takes the first card, since a show can appear in more than one row.
        compose.onAllNodesWithText(show)[0].performClick()
        compose.waitForText(episode)
        compose.onNodeWithText(episode).performClick()
    }

    /**
     * Polls the server's request log, letting Compose go idle between checks. Returns the headers
     * of the first request whose path starts with path.
     */
    private fun waitForRequest(path: String): Map<String, String> {
        compose.waitUntil(20_000) {
            compose.waitForIdle()
            standIn.requested(path).isNotEmpty()
        }
        return standIn.requested(path).first().headers
    }

    @Test
    fun homeShowsContinueWatchingAndTheFeedAndTheBannerFollowsFocus() {
        // Seeded before launch, so the home screen opens with a Continue Watching row.
        appDatabase().watchProgressDao().let { dao ->
            runBlocking { dao.insertProgress(WatchProgressEntity("kaze", "kaze|1", "Kaze no Uta", "Episode 1", "", 1, 2, 3)) }
        }
        startAt("Home")
        compose.waitForText("Continue Watching")
        compose.onNodeWithText("Recent Releases").assertExists()
        // No banner shows before a card takes focus, so no Details text exists yet.
        assertEquals(0, compose.onAllNodesWithText("Details").fetchSemanticsNodes().size)

        val cards = compose.onAllNodesWithText("Night One").fetchSemanticsNodes().size
        compose.onAllNodesWithText("Night One")[0].performSemanticsAction(SemanticsActions.RequestFocus)
        compose.waitForText("Details")
        // Focusing a card brings up the banner, which adds one more node with the show's title.
        assertEquals(cards + 1, compose.onAllNodesWithText("Night One").fetchSemanticsNodes().size)
    }

    @Test
    fun searchShowsResultsOrSaysNothingWasFound() {
        startAt("Search")
        compose.onNode(hasSetTextAction()).performTextInput("night")
        compose.waitForText("Night One")
        // The replaced text runs a new search, and the empty result names the query in quotes.
        compose.onNode(hasSetTextAction()).performTextReplacement("zzz")
        compose.waitForText("No results found for 'zzz'")
    }

    @Test
    fun searchThatWorksAgainClearsTheEarlierError() {
        val search = SearchViewModel(standIn.provider())
        // The first search fails against the closed server. A second server's URL is then written
        // to api_base_url. The same view model must reach it and clear error while showing
        // results.
        standIn.server.close()
        search.search("night")
        awaitMain { search.state.value.error != null }
        StandInApiServer().use { server ->
            standIn.prefs.edit().putString("api_base_url", server.baseUrl).commit()
            search.search("night")
            awaitMain { search.state.value.results.isNotEmpty() }
        }
        assertEquals(null, search.state.value.error)
    }

    @Test
    fun detailsListEpisodesKeepTheFavoriteAndOpenThePlayer() {
        startAt("Home")
        compose.onAllNodesWithText("Star Voyage")[0].performClick()
        compose.waitForText("Episode 10")
        listOf("Episode 1", "Episode 1.5", "Episode 2").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Add to Favorites").performClick()
        compose.waitForText("Remove from Favorites")
        // Checks the app's own Room database, not only the button label.
        assertTrue(runBlocking { appDatabase().favoriteDao().isFavorite("hoshi").first() })

        compose.onNodeWithText("Episode 2").performClick()
        // With the default dub preference, episode 2 starts on its dub source.
        waitForRequest("/video/hoshi-2-dub.mp4")
    }

    @Test
    fun playerRequestsTheChosenSourceWithItsHeadersAndMovesToTheNextEpisode() {
        startAt("Home")
        openEpisode("Star Voyage", "Episode 1")
        val first = waitForRequest("/video/hoshi-1-dub.mp4")
        // The default source sends its own Referer and a Firefox user agent.
        assertEquals("https://mkissa.to", first["Referer"])
        assertTrue(first["User-agent"]!!.contains("Firefox"))
        // The stand-in's bytes are no real video, so this source fails. That failure reaches the
        // player first: were it to land just after the source is changed, it would stop the new one.
        awaitMain { ShadowLog.getLogsForTag("ExoPlayerImplInternal").any { it.msg.startsWith("Playback error") } }

        compose.waitForText("Quality")
        compose.onNodeWithText("Quality").performClick()
        compose.waitForText("[Sub] Ok.ru sd")
        // Choosing another source requests its URL with that host's Referer.
        compose.onNodeWithText("[Sub] Mp4").performClick()
        assertEquals("https://www.mp4upload.com/", waitForRequest("/video/hoshi-1-mp4upload.mp4")["Referer"])

        compose.onNodeWithText("Next Episode").performClick()
        waitForRequest("/video/hoshi-2-dub.mp4")
    }

    @Test
    fun playerShowsOnlyTheLatestEpisodesSources() {
        val provider = standIn.provider()
        // gate holds episode 1's lookup back until episode 2 has been shown. answered counts
        // finished lookups, so the test reads the state only after both have returned.
        val gate = CompletableDeferred<Unit>()
        var answered = 0
        // Episode 1 is answered after episode 2, and its cancellation does not cut its request short.
        val slowFirst = object : MediaProvider by provider {
            override suspend fun getStreamSources(episodeId: String) = withContext(NonCancellable) {
                if (episodeId == "hoshi|1") gate.await()
                provider.getStreamSources(episodeId).also { answered++ }
            }
        }
        val player = PlayerViewModel(slowFirst, appDatabase().watchProgressDao(), FirebaseRepository(), AppModule.provideVideoClient(standIn.prefs))
        player.loadStreamSources("hoshi|1")
        player.loadStreamSources("hoshi|2")
        // This first Success is episode 2's, since episode 1 is still waiting on the gate.
        awaitMain { player.uiState.value is PlayerUiState.Success }
        gate.complete(Unit)
        awaitMain { answered == 2 }
        val urls = (player.uiState.value as PlayerUiState.Success).sources.map { it.url }
        // Even after episode 1's late answer, only hoshi-2 URLs may be listed: the later request's
        // result must win.
        assertTrue(urls.isNotEmpty() && urls.all { "hoshi-2" in it })
    }

    @Test
    fun playerShowsTheErrorOfAnEpisodeWithoutStreams() {
        startAt("Home")
        openEpisode("Night One", "Episode 3")
        // The provider's failure message appears after "Error: ", so it is matched as a substring.
        compose.waitForText("Error: No compatible streams found", substring = true)
    }

    @Test
    fun settingsStoreTheLanguageAndSignInAndOut() {
        startAt("Settings")
        compose.waitForText("Japanese (Sub)")
        compose.onNodeWithText("Japanese (Sub)").performClick()
        // The choice is stored under pref_language, and a provider built afterwards ranks a [Sub]
        // source first.
        compose.waitUntil { standIn.prefs.getString("pref_language", null) == "sub" }
        assertTrue(runBlocking { standIn.provider().getStreamSources("kaze|1") }.getOrThrow()[0].title.startsWith("[Sub]"))

        // Fills the first text field with the email and the second with the password, then presses
        // the button.
        fun account(password: String, button: String) {
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("tv@example.com")
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(password)
            compose.onNodeWithText(button).performClick()
        }
        account("secret1", "Register")
        compose.waitForText("Signed in as tv@example.com")
        compose.onNodeWithText("Sign Out").performClick()
        // After signing out, a wrong password shows the error text, and the right one signs back
        // in to the account registered above.
        account("wrong-one", "Login")
        compose.waitForText("Wrong email or password")
        account("secret1", "Login")
        compose.waitForText("Signed in as tv@example.com")
    }
}
