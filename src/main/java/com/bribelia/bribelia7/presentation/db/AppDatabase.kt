/*
 * Room database holding only FavoriteEvent rows, which callers reach through favoriteEventDao.
 */
package com.bribelia.bribelia7.presentation.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent

@Database(
    entities = [
        FavoriteEvent::class,
    ],
    version = 6,
    autoMigrations = [],
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun favoriteEventDao(): FavoriteEventDao

}
