/*
 * Room access for favorite events, matched by name: insert, check whether a name exists, delete by
 * name, and a Flow of all rows that re-emits after each change.
 */
package com.bribelia.bribelia7.presentation.db

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent
import kotlinx.coroutines.flow.Flow

@Dao
@SuppressLint("UnknownNullness")
interface FavoriteEventDao {

    /**
     * Room's default ABORT strategy applies, so a key or unique-constraint clash throws.
     */
    @Insert
    suspend fun insert(event: FavoriteEvent)

    /**
     * EXISTS yields 0 or 1, which maps to false or true, even when a name is duplicated.
     */
    @Query("SELECT EXISTS(select 1 from favorite_event where name =:name) AS isFavorite")
    suspend fun isFavorite(name: String): Boolean

    /**
     * Removes every row with that name; no match is not an error.
     */
    @Query("DELETE FROM favorite_event WHERE name = :name")
    suspend fun deleteByName(name: String)

    @Query("SELECT * FROM favorite_event")
    fun getFavoriteEvents(): Flow<List<FavoriteEvent>>
}
