package com.welsarex.tv.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The last position watched in a show, one row per show. */
@Entity(tableName = "watch_progress")
data class WatchProgressEntity(
    @PrimaryKey val animeId: String,
    val episodeId: String,
    val animeTitle: String,
    val episodeTitle: String,
    val coverUrl: String,
    val currentPositionMs: Long,
    val totalDurationMs: Long,
    val lastWatchedTimestamp: Long
)
