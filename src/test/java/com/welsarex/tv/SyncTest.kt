/*
 * Checks that watch progress and favorites written through the view models reach the home feed
 * and, while signed in, Firestore through FirebaseRepository. The view models do their work on the
 * main looper, so each step waits with awaitMain. Separate in-memory databases act as separate
 * installs sharing one account.
 */
package com.welsarex.tv

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.welsarex.tv.data.local.AppDatabase
import com.welsarex.tv.data.local.entity.FavoriteEntity
import com.welsarex.tv.data.repository.FirebaseRepository
import com.welsarex.tv.di.AppModule
import com.welsarex.tv.ui.details.DetailsViewModel
import com.welsarex.tv.ui.home.HomeViewModel
import com.welsarex.tv.ui.player.PlayerViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    @get:Rule
    val standIn = StandInRule()
    private val cloud = FirebaseRepository()

    private fun database() = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build()

    private fun savePlayerProgress(db: AppDatabase, show: String, episode: Int) {
        // After saving, the test polls Room until a progress row for the show exists, then
        // returns.
        PlayerViewModel(standIn.provider(), db.watchProgressDao(), cloud, AppModule.provideVideoClient(standIn.prefs)).saveProgress(show, episode, 5_000, 60_000)
        awaitMain { runBlocking { db.watchProgressDao().getAllProgress().first() }.any { it.animeId == show } }
    }

    private fun homeRows(db: AppDatabase): List<Pair<String, List<String>>> {
        val home = HomeViewModel(standIn.provider(), db.watchProgressDao(), cloud)
        home.loadFeed()
        // The Trending Now row shows that the feed request has answered. The rows are then reduced
        // to titles and item ids.
        awaitMain { home.state.value.rows.any { it.title == "Trending Now" } }
        return home.state.value.rows.map { row -> row.title to row.items.map { it.id } }
    }

    @Test
    fun progressSavedByThePlayerLeadsTheHomeFeed() {
        val db = database()
        savePlayerProgress(db, "yoru", 2)
        val rows = homeRows(db)
        // Saved progress adds a Continue Watching row holding just that show, ahead of the two
        // feed rows.
        assertEquals(listOf("Continue Watching", "Trending Now", "Recent Releases"), rows.map { it.first })
        assertEquals(listOf("yoru"), rows[0].second)
    }

    @Test
    fun signedInProgressAndFavoritesReachTheCloudAndComeBack() = runBlocking {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("sync@example.com", "secret1")
        savePlayerProgress(database(), "hoshi", 3)
        // A fresh install signed in to the same account pulls the progress into Room.
        assertEquals(listOf("hoshi"), homeRows(database())[0].second)

        val details = DetailsViewModel(standIn.provider(), database().favoriteDao(), cloud)
        details.loadDetails("kaze")
        awaitMain { details.state.value.detail != null }
        details.toggleFavorite("kaze")
        awaitMain { details.state.value.isFavorite }
        // Reads the favorites subcollection under users/<uid> straight from Firestore and maps
        // each document back to its mediaId.
        val favorites = {
            FirebaseFirestore.getInstance().collection("users").document(auth.currentUser!!.uid).collection("favorites")
                .get().result.documents.map { it.toObject(FavoriteEntity::class.java)!!.mediaId }
        }
        assertEquals(listOf("kaze"), favorites())
        // Toggling again clears the favorite both in the state and in the cloud subcollection.
        details.toggleFavorite("kaze")
        awaitMain { !details.state.value.isFavorite }
        assertEquals(emptyList<String>(), favorites())

        auth.signOut()
        // Progress saved while signed out stays local. With no user the cloud list is empty. After
        // signing back in, only the earlier "hoshi" row is there, not "kaze".
        savePlayerProgress(database(), "kaze", 1)
        assertEquals(emptyList<Any>(), cloud.fetchCloudWatchProgress())
        auth.signInWithEmailAndPassword("sync@example.com", "secret1")
        assertEquals(listOf("hoshi"), cloud.fetchCloudWatchProgress().map { it.animeId })
    }
}
