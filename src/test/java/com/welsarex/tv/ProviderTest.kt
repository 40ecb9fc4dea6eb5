package com.welsarex.tv

import com.welsarex.tv.data.remote.CryptoUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProviderTest {
    @get:Rule
    val standIn = StandInRule()

    @Test
    fun searchFindsByTitleAndBlankQueryMakesNoRequest() = runBlocking {
        val provider = standIn.provider()
        assertEquals(listOf("hoshi" to "Star Voyage"), provider.search("voyage").getOrThrow().map { it.id to it.title })
        // Comparing the server's request count before and after shows that a blank query gives an
        // empty result without calling the API.
        val requests = standIn.server.requests.size
        assertEquals(emptyList<Any>(), provider.search("  ").getOrThrow())
        assertEquals(requests, standIn.server.requests.size)
    }

    @Test
    fun homeFeedHasTrendingThenRecentRows() = runBlocking {
        // single() also checks that the feed flow emits exactly one value and then completes.
        val rows = standIn.provider().getHomeFeed().single().getOrThrow()
        assertEquals(listOf("Trending Now", "Recent Releases"), rows.map { it.title })
        // Kaze no Uta has a blank English name, so its own name is shown.
        assertEquals(listOf("Star Voyage", "Night One", "Kaze no Uta"), rows[0].items.map { it.title })
        assertEquals(listOf("kaze", "yoru", "hoshi"), rows[1].items.map { it.id })
        // A collector that stops after the first value gets it, not a second emit.
        assertEquals(rows, standIn.provider().getHomeFeed().first().getOrThrow())
    }

    @Test
    fun homeFeedFailsWhenTheApiIsDown() = runBlocking {
        // With the server closed, the flow still emits a value, a failed Result, rather than
        // throwing.
        standIn.server.close()
        assertTrue(standIn.provider().getHomeFeed().single().isFailure)
    }

    @Test
    fun detailsSortEpisodesNumerically() = runBlocking {
        val detail = standIn.provider().getDetails("hoshi").getOrThrow()
        assertEquals("Star Voyage", detail.title)
        // Ids sort by numeric value, so "10" comes after "2" and "1.5" falls between 1 and 2.
        // Episode 1.5's number field holds 1.
        assertEquals(listOf("hoshi|1", "hoshi|1.5", "hoshi|2", "hoshi|10"), detail.episodes.map { it.id })
        assertEquals(listOf(1, 1, 2, 10), detail.episodes.map { it.number })
        assertTrue(standIn.provider().getDetails("missing").isFailure)
    }

    @Test
    fun streamSourcesResolveEveryPathAndRankThePreferredLanguageFirst() = runBlocking {
        val base = standIn.server.baseUrl
        val dubFirst = standIn.provider().getStreamSources("hoshi|1").getOrThrow()
        assertEquals("[Dub] Default" to "$base/video/hoshi-1-dub.mp4", dubFirst[0].title to dubFirst[0].url)

        // commit() writes at once, so the provider built on the next line already sees "sub". All
        // sub sources then rank ahead of the dub one.
        standIn.prefs.edit().putString("pref_language", "sub").commit()
        val subFirst = standIn.provider().getStreamSources("hoshi|1").getOrThrow()
        assertEquals(
            listOf(
                "[Sub] Mp4" to "$base/video/hoshi-1-mp4upload.mp4",
                "[Sub] Clock" to "$base/video/hoshi-1-api.mp4",
                "[Sub] Ok.ru hd" to "$base/video/hoshi-1-hd.mp4",
                "[Sub] Ok.ru sd" to "$base/video/hoshi-1-sd.mp4",
                "[Dub] Default" to "$base/video/hoshi-1-dub.mp4"
            ),
            subFirst.map { it.title to it.url }
        )
        assertEquals("https://www.mp4upload.com/", subFirst[0].headers!!["Referer"])
        assertEquals("https://ok.ru/", subFirst[2].headers!!["Referer"])
    }

    @Test
    fun streamSourcesFailForABadIdAndAnEpisodeWithoutStreams() = runBlocking {
        val provider = standIn.provider()
        assertEquals("Invalid Episode ID format", provider.getStreamSources("hoshi").exceptionOrNull()?.message)
        // An id without the "|" separator gets its own message. A well-formed id with no usable
        // streams fails with a message starting "No compatible streams found".
        assertTrue(provider.getStreamSources("yoru|3").exceptionOrNull()!!.message!!.startsWith("No compatible streams found"))
    }

    @Test
    fun payloadThatCannotBeDecryptedGivesEmptyText() {
        // Input that cannot be decrypted gives an empty string rather than an exception.
        assertEquals("", CryptoUtils.decryptAllAnimeStream("bm90IGEgcGF5bG9hZA==", "key"))
    }
}
