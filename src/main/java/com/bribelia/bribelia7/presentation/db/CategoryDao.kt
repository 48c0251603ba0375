/*
 * Room access for Category rows: a Flow that emits the whole table again after each change, and a
 * bulk insert for a list.
 */
package com.bribelia.bribelia7.presentation.db

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bribelia.bribelia7.presentation.repository.vo.Category
import kotlinx.coroutines.flow.Flow

@Dao
@SuppressLint("UnknownNullness")
interface CategoryDao {
    @Query("SELECT * FROM category")
    fun getCategories(): Flow<List<Category>>

    /**
     * REPLACE deletes any row with a clashing key before inserting, so no duplicates remain.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(locale: List<Category>)
}
