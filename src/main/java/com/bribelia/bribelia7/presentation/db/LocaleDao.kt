/*
 * Room access for Locale rows: getLocales emits the full table as a Flow, again after each change,
 * and insert writes a whole list in one call.
 */
package com.bribelia.bribelia7.presentation.db

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bribelia.bribelia7.presentation.repository.vo.Locale
import kotlinx.coroutines.flow.Flow

@Dao
@SuppressLint("UnknownNullness")
interface LocaleDao {
    @Query("SELECT * FROM locale")
    fun getLocales(): Flow<List<Locale>>

    /**
     * On a key clash the old row is removed first, so reinserting the same keys leaves no
     * duplicates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(locale: List<Locale>)
}
