/*
 * Hilt bindings for the app-wide Room database: one AppDatabase is built for the singleton
 * component, using the application context and a name from string resources, and the
 * favorite-event DAO is taken from it.
 */
package com.bribelia.bribelia7.presentation.di

import android.content.Context
import androidx.room.Room
import com.bribelia.bribelia7.R
import com.bribelia.bribelia7.presentation.db.AppDatabase
import com.bribelia.bribelia7.presentation.db.FavoriteEventDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext appContext: Context): AppDatabase {
        // fallbackToDestructiveMigration drops and recreates every table when the stored version
        // differs and no migration exists, losing saved favorites.
        return Room.databaseBuilder(
            appContext,
            AppDatabase::class.java,
            appContext.resources.getString(R.string.DATABASE_NAME)
        ).fallbackToDestructiveMigration()
            .build()
    }

    /**
     * Unscoped, but each call returns the DAO of the single database.
     */
    @Provides
    fun provideFavoriteEventDao(appDatabase: AppDatabase): FavoriteEventDao = appDatabase.favoriteEventDao()
}
