/*
 * Checks two Room DAOs against an in-memory AppDatabase under Robolectric. Watch progress keeps
 * one row per show, newest first. A favorite's flow follows inserts and deletes.
 */
package com.welsarex.tv

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.welsarex.tv.data.local.AppDatabase
import com.welsarex.tv.data.local.entity.FavoriteEntity
import com.welsarex.tv.data.local.entity.WatchProgressEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaoTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build()

    /**
     * Builds a row with episode id "show|episode", e.g. progress("a", 2, 30) gives "a|2", with
     * `at` as the last field, which the ordering test relies on.
     */
    private fun progress(show: String, episode: Int, at: Long) =
        WatchProgressEntity(show, "$show|$episode", show, "Episode $episode", "", 1_000, 2_000, at)

    @Test
    fun progressKeepsOneRowPerShowNewestFirst() = runBlocking {
        val dao = db.watchProgressDao()
        dao.insertProgress(progress("a", 1, 10))
        dao.insertProgress(progress("b", 1, 20))
        // The second episode for "a" replaces its first row, so two rows remain. "a" at 30 then
        // sorts before "b" at 20.
        dao.insertProgress(progress("a", 2, 30))
        assertEquals(listOf("a|2", "b|1"), dao.getAllProgress().first().map { it.episodeId })
    }

    @Test
    fun favoriteFlowFollowsInsertAndDelete() = runBlocking {
        val dao = db.favoriteDao()
        // Each first() takes the flow's current value after the write just before it.
        assertFalse(dao.isFavorite("a").first())
        dao.insertFavorite(FavoriteEntity("a", "A", "", 1))
        assertTrue(dao.isFavorite("a").first())
        dao.deleteFavorite("a")
        assertFalse(dao.isFavorite("a").first())
    }
}
