package com.welsarex.tv.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A show marked as favorite. */
@Entity(tableName = "favorites")
data class FavoriteEntity(
    @PrimaryKey val mediaId: String,
    val title: String,
    val posterUrl: String,
    val timestamp: Long
)
