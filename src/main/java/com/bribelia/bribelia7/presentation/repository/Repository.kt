/*
 * Gives callers one shared entry point over three sources: a DAO for stored favorite events, a
 * remote source, and a preferences source. The remote source supplies locales, categories, the API
 * key, the version and paged event search. Most methods forward a single call and return its
 * result unchanged. updateAPIkey and updateCurVersion fetch a remote value, save it to
 * preferences, and then return it. The city and category lists are exposed only as read-only
 * StateFlows that start empty.
 */
package com.bribelia.bribelia7.presentation.repository

import androidx.paging.PagingData

import com.bribelia.bribelia7.presentation.db.FavoriteEventDao
import com.bribelia.bribelia7.presentation.repository.network.RemoteDataSource
import com.bribelia.bribelia7.presentation.repository.vo.BribeliaSearchParameters
import com.bribelia.bribelia7.presentation.repository.vo.Category
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent
import com.bribelia.bribelia7.presentation.repository.vo.Locale

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The injector shares one instance, so every consumer sees the same favorites Flow and the same
 * StateFlows.
 */
@Singleton
class Repository @Inject constructor(
    private val favoriteEventDao: FavoriteEventDao,
    private val remoteDataSource: RemoteDataSource,
    private val preferencesDataSource: UserPreferencesSource,
) {

    //Favourites
    val getFavoriteEvents: Flow<List<FavoriteEvent>> = favoriteEventDao.getFavoriteEvents()

    suspend fun addEventToFavourites(event: FavoriteEvent) {
        favoriteEventDao.insert(event)
    }

    /**
     * Favorites are keyed by name string here and in isFavorite, not by any id.
     */
    suspend fun deleteFavouriteByName(name: String) {
        favoriteEventDao.deleteByName(name)
    }

    suspend fun isFavorite(name: String): Boolean {
        return favoriteEventDao.isFavorite(name)
    }

    //Remote
    private val _cityRegionList: MutableStateFlow<ArrayList<Locale>> =
        MutableStateFlow(arrayListOf())
    /**
     * Callers can collect this view but cannot replace the list, which starts as an empty
     * ArrayList.
     */
    val cityRegionList: StateFlow<ArrayList<Locale>> = _cityRegionList.asStateFlow()

    private val _categoryRegionList: MutableStateFlow<ArrayList<Category>> =
        MutableStateFlow(arrayListOf())
    val categoryRegionList: StateFlow<ArrayList<Category>> = _categoryRegionList.asStateFlow()

    //Preferences
    suspend fun userPreferences(): UserPreferences = preferencesDataSource.userPreferences()

    /**
     * Passes the remote result back unchanged, so callers must check isSuccessful before they read
     * body.
     */
    suspend fun fetchLocales(apikey: String): RepositoryResult<ArrayList<Locale>> {
        return remoteDataSource.fetchLocales(apikey)
    }

    suspend fun fetchCategories(apikey: String): RepositoryResult<ArrayList<Category>> {
        return remoteDataSource.fetchCategories(apikey)
    }

    /**
     * The key is fetched before it is saved, so an exception from fetchAPIkey skips the write. The
     * value returned is the one just stored.
     */
    suspend fun updateAPIkey(): String {
        val newKey = remoteDataSource.fetchAPIkey()
        preferencesDataSource.updateAPIkey(newKey)
        return newKey
    }

    /**
     * Queries the version with the caller's current key, then saves that version and returns it.
     */
    suspend fun updateCurVersion(curApiKey: String): String {
        val newVersion = remoteDataSource.fetchVersion(curApiKey)
        preferencesDataSource.updateAppVersion(newVersion)
        return newVersion
    }

    suspend fun updateUpdateImpressionCounter(updateImpressionCounter: Int) =
        preferencesDataSource.updateUpdateImpressionCounter(updateImpressionCounter = updateImpressionCounter)

    suspend fun updateCurCity(city: Int) =
        preferencesDataSource.updateCurCity(city)

    /**
     * Not a suspend function: it only hands the search parameters to the remote source and returns
     * its Flow.
     */
    fun getEventsResultStream(searchParameters: BribeliaSearchParameters): Flow<PagingData<FavoriteEvent>> =
        remoteDataSource.getEventsResultStream(searchParameters)

}
