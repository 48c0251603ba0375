/*
 * Keeps a small set of app settings in a Preferences DataStore and turns them into a
 * UserPreferences value. Reads take one of two paths: a Flow that emits again whenever the store
 * changes, or a suspend function that returns one snapshot. Both paths replace an IOException read
 * failure with empty preferences, so every field falls back to its default. Each write edits one
 * key in place. In this class only the API key, app version, impression counter and current city
 * have writers; the other keys are only read.
 */
package com.bribelia.bribelia7.presentation.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate holds one DataStore for this file name, so every UserPreferencesSource reads and
 * writes the same store.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_preferences")

class UserPreferencesSource @Inject constructor(@ApplicationContext appContext: Context) {

    private val preferencesDataStore: DataStore<Preferences> = appContext.dataStore

    // The string names are the stored identifiers, and renaming one leaves values saved under the
    // old name unreachable.
    private object PreferencesKeys {
        val API_KEY = stringPreferencesKey("api_key")
        val LASTDATE_LOCALES = longPreferencesKey("lastdate_locales")
        val LASTDATE_CATEGORIES = longPreferencesKey("lastdate_categories")
        val CUR_CITY: Preferences.Key<Int> = intPreferencesKey("cur_city")
        val CUR_CATEGORY: Preferences.Key<Int> = intPreferencesKey("cur_category")
        val CUR_LOC_URL: Preferences.Key<String> = stringPreferencesKey("cur_loc_url")
        val CUR_CAT_URL: Preferences.Key<String> = stringPreferencesKey("cur_cat_url")
        val APP_VERSION: Preferences.Key<String> = stringPreferencesKey("app_version")
        val UPDATE_IMPRESSION_COUNTER : Preferences.Key<Int> = intPreferencesKey("update_impression_counter")

    }

    // A read failure with IOException yields empty preferences, so defaults are used
    val userPreferencesFlow: Flow<UserPreferences> = preferencesDataStore.data.catch { exception ->
        if (exception is IOException) {
            emit(emptyPreferences())
        } else {
            // Any other exception is rethrown and ends collection for subscribers.
            throw exception
        }
    }.map { userPreferences ->
        val apiKey = userPreferences[PreferencesKeys.API_KEY] ?: ""
        val lastdateLocales = userPreferences[PreferencesKeys.LASTDATE_LOCALES] ?: 0L
        val lastdateCategories = userPreferences[PreferencesKeys.LASTDATE_CATEGORIES] ?: 0L
        val curCity = userPreferences[PreferencesKeys.CUR_CITY] ?: 0
        val curCategory = userPreferences[PreferencesKeys.CUR_CATEGORY] ?: 0
        val curLocUrl = userPreferences[PreferencesKeys.CUR_LOC_URL] ?: ""
        val curCatUrl = userPreferences[PreferencesKeys.CUR_CAT_URL] ?: ""
        val appVersion = userPreferences[PreferencesKeys.APP_VERSION] ?: ""
        val updateImpressionCounter = userPreferences[PreferencesKeys.UPDATE_IMPRESSION_COUNTER] ?: 0
        // Arguments are positional and follow the constructor's order, not the order they were
        // read in. For example, curCity goes third and lastdateCategories sixth. On an empty store
        // the result has apiKey "", both dates 0L, both indices 0 and the counter 0.
        UserPreferences(
            apiKey, lastdateLocales, curCity, curLocUrl,
            curCategory, lastdateCategories, curCatUrl, appVersion, updateImpressionCounter
        )
    }
    // Repeats the flow's mapping, so a change to one must be made in both. first() suspends until
    // the store's current value arrives, then stops collecting and returns that single snapshot.
    suspend fun userPreferences(): UserPreferences {
        return preferencesDataStore.data.catch { exception ->
            if (exception is IOException) {
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }.map { userPreferences ->
            val apiKey = userPreferences[PreferencesKeys.API_KEY] ?: ""
            val lastdateLocales = userPreferences[PreferencesKeys.LASTDATE_LOCALES] ?: 0L
            val lastdateCategories = userPreferences[PreferencesKeys.LASTDATE_CATEGORIES] ?: 0L
            val curCity = userPreferences[PreferencesKeys.CUR_CITY] ?: 0
            val curCategory = userPreferences[PreferencesKeys.CUR_CATEGORY] ?: 0
            val curLocUrl = userPreferences[PreferencesKeys.CUR_LOC_URL] ?: ""
            val curCatUrl = userPreferences[PreferencesKeys.CUR_CAT_URL] ?: ""
            val appVersion = userPreferences[PreferencesKeys.APP_VERSION] ?: ""
            val updateImpressionCounter = userPreferences[PreferencesKeys.UPDATE_IMPRESSION_COUNTER] ?: 0
            UserPreferences(
                apiKey, lastdateLocales, curCity, curLocUrl,
                curCategory, lastdateCategories, curCatUrl, appVersion, updateImpressionCounter
            )
        }.first()
    }

    // edit applies the change as one transaction and suspends until it is written. A failed write
    // throws to the caller.
    suspend fun updateAPIkey( APIkey: String ){
        preferencesDataStore.edit{ it[PreferencesKeys.API_KEY] = APIkey }
    }
    suspend fun updateAppVersion( appVersion: String){
        preferencesDataStore.edit{ it[PreferencesKeys.APP_VERSION] = appVersion }
    }

    // The given value replaces the stored count; no increment happens here.
    suspend fun updateUpdateImpressionCounter( updateImpressionCounter: Int){
        preferencesDataStore.edit{ it[PreferencesKeys.UPDATE_IMPRESSION_COUNTER] = updateImpressionCounter }
    }

    // Until this is first called, readers see city 0.
    suspend fun updateCurCity(curCity: Int) {
        preferencesDataStore.edit { it[PreferencesKeys.CUR_CITY] = curCity }
    }

}
