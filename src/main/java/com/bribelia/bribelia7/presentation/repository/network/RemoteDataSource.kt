/*
 * Fetches reference data and event pages from BribeliaService and turns the raw responses into
 * repository objects. fetchAPIkey derives an hourly MD5 token and exchanges it for a key string,
 * and the other fetches and the search parameters each take an APIkey. Locales and categories
 * arrive as JSON text that is parsed by hand into RepositoryResult. Events go through a Paging 3
 * Pager that builds BribeliaPagingSource.
 */
package com.bribelia.bribelia7.presentation.repository.network

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.bribelia.bribelia7.data.services.BribeliaService
import com.bribelia.bribelia7.domain.dto.Version
import com.bribelia.bribelia7.presentation.repository.RepositoryResult
import com.bribelia.bribelia7.presentation.repository.vo.BribeliaSearchParameters
import com.bribelia.bribelia7.presentation.repository.vo.Category
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent
import com.bribelia.bribelia7.presentation.repository.vo.Locale

import java.io.IOException
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

import org.json.JSONObject

class RemoteDataSource @Inject constructor(
    private val service: BribeliaService,
) {

    /**
     * The result is true only when the body is non-empty and has a lastdate key. Malformed JSON or
     * a missing level object throws from org.json instead of giving a false result.
     */
    suspend fun fetchLocales(APIkey: String, lastdate: Int = 0): RepositoryResult<ArrayList<Locale>> {
        val rawString = service.searchLocales(APIkey, lastdate).string()
        if (rawString != "") {
            val localesData = JSONObject(rawString)
            if (localesData.has("lastdate")) {
                val jsonLocales = localesData.getJSONObject("level")
                // Only the parsing moves to the IO dispatcher. The request and the JSONObject
                // construction run in the caller's context.
                return RepositoryResult(true, body = withContext(Dispatchers.IO) {
                    return@withContext jsonLocales.parseLocales()
                })
            }
        }
        return RepositoryResult(false)
    }

    /**
     * Uses the same success rule as fetchLocales, and maps the categories array in order.
     */
    suspend fun fetchCategories(APIkey: String, lastdate: Int = 0): RepositoryResult<ArrayList<Category>> {
        val rawString = service.searchCategories(APIkey, lastdate).string()
        if (rawString != "") {
            val categoryData = JSONObject(rawString)
            if (categoryData.has("lastdate")) {
                val jsonCategories = categoryData.getJSONArray("categories")
                val categories: ArrayList<Category> = arrayListOf()
                // The id -1 entry leads the list only when at least one real category exists, so
                // an empty array gives an empty successful list.
                if (jsonCategories.length() > 0) {
                    categories.add(Category("Все категории", -1, ""))
                }
                for (j in 0 until jsonCategories.length()) {
                    val jsonCategory = jsonCategories.getJSONObject(j)
                    val name = jsonCategory.getString("name")
                    val id = jsonCategory.getInt("id")
                    val iconUrl = jsonCategory.getString("url")
                    categories.add(Category(name, id, iconUrl))
                }
                return RepositoryResult(true, body = categories)
            }
        }
        return RepositoryResult(false)
    }

    /**
     * Countries come from key "1" and cities from key "3", and ids are compared as strings. For
     * countries [{id 7, name A}] and cities [{parent_id 7}, {parent_id 9}], only the first city
     * becomes a Locale, with parent A. The output follows city order.
     */
    private fun JSONObject.parseLocales(): ArrayList<Locale> {
        val locales: ArrayList<Locale> = arrayListOf()
        val jsonCountries = getJSONArray("1")
        val jsonCities = getJSONArray("3")

        val countries: Array<String?> = arrayOfNulls(jsonCountries.length())
        val countryIDs: Array<String?> = arrayOfNulls(jsonCountries.length())
        for (j in 0 until jsonCountries.length()) {
            val jsonCountry = jsonCountries.getJSONObject(j)
            countries[j] = jsonCountry.getString("name")
            countryIDs[j] = jsonCountry.getString("id")
        }

        // each city is attached to the country whose id matches its parent_id
        for (j in 0 until jsonCities.length()) {
            val jsonCity = jsonCities.getJSONObject(j)
            val parentID = jsonCity.getString("parent_id")
            // Each city scans the countries linearly. With duplicate country ids, the break keeps
            // the first match.
            for (k in countryIDs.indices) {
                if (countryIDs[k] == parentID) {
                    val id = jsonCity.getInt("id")
                    val name = jsonCity.getString("name")
                    val parent = countries[k]!!
                    val fqdn = jsonCity.getString("url")
                    locales.add(Locale(name, id, parent, fqdn))
                    break
                }
            }
        }
        return locales
    }

    /**
     * Returns an empty string on IOException from the service. Other exceptions propagate.
     */
    suspend fun fetchAPIkey(): String {
        // current Moscow time truncated to the hour, in seconds
        val calendar = GregorianCalendar(TimeZone.getTimeZone("Europe/Moscow"))
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE))
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND))
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND))
        // For example, 14:37:22.500 becomes 14:00:00.000. The epoch seconds go into both the hash
        // and the request, so the token changes once per hour.
        val time = (calendar.timeInMillis / 1000).toString()
        val hashInputString = "YOUR_API_SALT$time"

        var APIKey = ""

        //generate hash
        val md5: MessageDigest = MessageDigest.getInstance("MD5")
        md5.update(hashInputString.toByteArray(StandardCharsets.UTF_8))

        // BigInteger drops leading zero bytes of the digest, and %032x pads the value back to all
        // 32 hex digits of MD5.
        val hashString = String.format("%032x", BigInteger(1, md5.digest()))
        try {
            APIKey = service.searchKey(hashString, time).APIKey
        } catch (_: IOException) {
        }
        return APIKey
    }

    /**
     * On IOException this returns the android field of a default-constructed Version.
     */
    suspend fun fetchVersion(APIkey: String): String {
        var versions = Version()
        try{
            versions = service.searchAppVersion(APIkey).versions
        } catch (_: IOException) {

        }
        return versions.android
    }

    fun getEventsResultStream(
        searchParameters: BribeliaSearchParameters,
    ): Flow<PagingData<FavoriteEvent>> {

        // -1 is the "all categories" entry added by fetchCategories. It is sent as an empty
        // category parameter.
        val catId = (if (searchParameters.catId == -1) "" else searchParameters.catId.toString())

        // pagingSourceFactory runs again whenever the Pager needs a fresh source, for example
        // after invalidation. Each new source reuses the values captured here.
        return Pager(
            config = PagingConfig(
                pageSize = NETWORK_PAGE_SIZE,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                BribeliaPagingSource(
                    searchParameters.APIkey,
                    searchParameters.locId.toString(),
                    catId,
                    searchParameters.timeStart.toString(),
                    searchParameters.timeEnd.toString(),
                    searchParameters.locUrl,
                    service,
                    searchParameters.search,
                    searchParameters.all
                )
            }
        ).flow
    }

    companion object {
        /**
         * PagingConfig's initial load size defaults to three times this, so 30.
         */
        const val NETWORK_PAGE_SIZE = 10
    }
}
