/*
 * Retrofit client for the event service's form-encoded POST endpoints, built through create().
 * Each call is a suspend function that sends its arguments as URL-encoded form fields. searchKey
 * and searchAppVersion are parsed by Gson into typed responses, while the locales, categories and
 * event calls return the raw ResponseBody for the caller to parse. Every call except searchKey
 * sends an APIKey field.
 */
package com.bribelia.bribelia7.data.services

import com.bribelia.bribelia7.domain.dto.BribeliaAppVersionResponse
import com.bribelia.bribelia7.domain.dto.BribeliaKeyResponse
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BribeliaService {

    @FormUrlEncoded
    @POST("getnewkey/")
    suspend fun searchKey(
        @Field("secury_key") securyKey: String,
        @Field("date_add") dateAdd: String
    ): BribeliaKeyResponse


    /**
     * The response body is handed back unparsed, so the caller must read and close it to release
     * the connection.
     */
    @FormUrlEncoded
    @POST("locales/")
    suspend fun searchLocales(
        @Field("APIKey") apiKey: String,
        @Field("lastdate") lastdate: Int
    ): ResponseBody

    @FormUrlEncoded
    @POST("categories/")
    suspend fun searchCategories(
        @Field("APIKey") apiKey: String,
        @Field("lastdate") lastdate: Int
    ): ResponseBody


    /**
     * Optional filters default to empty strings, so an omitted argument is still sent as an empty
     * form field, for example loc_id=, rather than dropped.
     */
    @FormUrlEncoded
    @POST("evs/")
    suspend fun getEvents(
        @Field("APIKey") apiKey: String,
        @Field("loc_id") locId: String = "",
        @Field("cat_id") catId: String = "",
        @Field("from") from: String = "",
        @Field("to") to: String = "",
        @Field("offset") offset: String = "",
        @Field("limit") limit: String = ""
    ): ResponseBody


    @FormUrlEncoded
    @POST("versions/")
    suspend fun searchAppVersion(
        @Field("APIKey") apiKey: String
    ): BribeliaAppVersionResponse


    /**
     * Same defaults as getEvents, plus search and all fields, which are also sent empty when not
     * given.
     */
    @FormUrlEncoded
    @POST("search/")
    suspend fun getSearchEvents(
        @Field("APIKey") apiKey: String,
        @Field("loc_id") locId: String = "",
        @Field("cat_id") catId: String = "",
        @Field("from") from: String = "",
        @Field("to") to: String = "",
        @Field("search") search: String = "",
        @Field("all") all: String = "",
        @Field("offset") offset: String = "",
        @Field("limit") limit: String = ""
    ): ResponseBody


    companion object {


        /**
         * Each call builds a new OkHttpClient and Retrofit instance, so services created
         * separately share no connection pool.
         */
        fun create(): BribeliaService {

            val logging = HttpLoggingInterceptor()


            // BASIC logs only request and response lines, not headers or bodies, so form fields
            // are kept out of the log.
            logging.level = HttpLoggingInterceptor.Level.BASIC
            val httpClient = OkHttpClient.Builder()
                .pingInterval(3, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .protocols(listOf(Protocol.HTTP_1_1))


            // Retrofit resolves relative paths such as evs/ against this base URL, which must end
            // with a slash for them to land under v3.0/.
            return Retrofit.Builder()
                .baseUrl(System.getProperty("bribelia.api.url", BASE_URL))
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(BribeliaService::class.java)
        }

        /**
         * Base for every endpoint in this service; the system property bribelia.api.url points the
         * app at another server.
         */
        private const val BASE_URL = "https://api.eventservice.example/v3.0/"


    }
}
