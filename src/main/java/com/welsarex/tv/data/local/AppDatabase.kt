/*
 * Room database holding the watch_progress and favorites tables and handing out their DAOs.
 */
package com.welsarex.tv.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.welsarex.tv.data.local.dao.FavoriteDao
import com.welsarex.tv.data.local.dao.WatchProgressDao
import com.welsarex.tv.data.local.entity.FavoriteEntity
import com.welsarex.tv.data.local.entity.WatchProgressEntity

/**
 * Schema version 1 with no migrations. Changing either entity needs a version bump and a
 * migration, or Room refuses to open the existing file.
 */
@Database(entities = [WatchProgressEntity::class, FavoriteEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun watchProgressDao(): WatchProgressDao
    abstract fun favoriteDao(): FavoriteDao
}
