/*
 * Room access to watch_progress: the full table as a Flow that re-emits on every change, and an
 * upsert keyed by animeId.
 */
package com.welsarex.tv.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welsarex.tv.data.local.entity.WatchProgressEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface WatchProgressDao {
    /** Newest first. */
    @Query("SELECT * FROM watch_progress ORDER BY lastWatchedTimestamp DESC")
    fun getAllProgress(): Flow<List<WatchProgressEntity>>

    /** Replaces the show's earlier row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProgress(progress: WatchProgressEntity)
}
