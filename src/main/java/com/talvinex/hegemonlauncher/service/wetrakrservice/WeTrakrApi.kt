/*
 * Declares the Retrofit contract for the WeTrakr HTTP service. Each suspend method is one GET or
 * POST that returns a Retrofit Response, so HTTP error statuses come back as unsuccessful
 * responses to check rather than as exceptions. Every call outside the OAuth group sends the
 * wetrakr-api-key header. Most of those calls also take an Authorization value, which is sent
 * verbatim. The companion object hands out two lazily created instances taken from
 * WeTrakrClientFactory.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import com.talvinex.hegemonlauncher.service.traktservice.DeviceCodeRequest
import com.talvinex.hegemonlauncher.service.traktservice.DeviceCodeResponse

/**
 * Retrofit generates the implementation from these annotations. Renaming a method is harmless, but
 * changing a path, header name or query name changes the request that goes out.
 */
interface WeTrakrApi {

    // ── Endpoints unauthenticated ────

    @GET("lists/last")
    suspend fun getRecentLists(
        @Header("wetrakr-api-key") apiKey: String,
        @Query("limit") limit: Int,
    ): Response<List<WeTrakrList>>

    @GET("lists/trending")
    suspend fun getTrendingLists(
        @Header("wetrakr-api-key") apiKey: String,
        @Query("limit") limit: Int,
    ): Response<List<WeTrakrList>>

    /**
     * Retrofit URL-encodes q, so raw search text can be passed as is; filterType and limit are
     * sent unchanged.
     */
    @GET("search")
    suspend fun searchLists(
        @Header("wetrakr-api-key") apiKey: String,
        @Query("q") query: String,
        @Query("filter_type") filterType: String,
        @Query("limit") limit: Int,
    ): Response<List<WeTrakrList>>

    // ── Endpoints authenticated ──────────────

    @GET("sync/last_activities")
    suspend fun getLastActivities(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
    ): Response<WeTrakrLastActivities>

    /**
     * Reads tracking rows by page number. A null fromDate makes Retrofit drop from_date, leaving
     * only limit and page. getCompactTrackingRows and getExtendedTrackingRows hit this same path
     * and differ only in which query parameters they send.
     */
    @GET("sync/tracking/{status}/{target}")
    suspend fun getTrackingRows(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Path("status") status: String,
        @Path("target") target: String,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
        @Query("from_date") fromDate: String?,
    ): Response<List<WeTrakrTrackingRow>>


    /**
     * start, end, mode and tz are all required and sent verbatim; episodes come back grouped under
     * day keys in WeTrakrCalendarResponse.days.
     */
    @GET("calendar/shows")
    suspend fun getCalendarShows(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Query("start") start: String,
        @Query("end") end: String,
        @Query("mode") mode: String,
        @Query("tz") tz: String,
    ): Response<WeTrakrCalendarResponse>



    // ── Endpoints authenticated ──────────────

    @GET("account/settings")
    suspend fun getAccountSettings(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
    ): Response<WeTrakrAccountSettings>

    @GET("sync/lists")
    suspend fun getLists(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
    ): Response<List<WeTrakrList>>

    /**
     * Authorization is nullable here and Retrofit omits a null header, so this request can go out
     * with only the api key. Results are paged by page number and limit.
     */
    @GET("lists/{id}/items/{target}")
    suspend fun getListItems(
        @Header("Authorization") authorization: String?,
        @Header("wetrakr-api-key") apiKey: String,
        @Path("id") id: Long,
        @Path("target") target: String,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
    ): Response<List<WeTrakrMedia>>

    /**
     * Uses the same path as getListItems, but pages by cursor and decodes rows as WeTrakrListRow.
     * A null after leaves that parameter out of the URL.
     */
    @GET("lists/{id}/items/{target}")
    suspend fun getListRows(
        @Header("Authorization") authorization: String?,
        @Header("wetrakr-api-key") apiKey: String,
        @Path("id") id: Long,
        @Path("target") target: String,
        @Query("compact") compact: Boolean,
        @Query("limit") limit: Int,
        @Query("after") after: String?,
    ): Response<List<WeTrakrListRow>>


    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("sync/lists")
    suspend fun createList(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Body request: WeTrakrListCreateRequest,
    ): Response<WeTrakrList>

    /**
     * Adding and removing list items share WeTrakrListItemsRequest and differ only by the /remove
     * suffix. Both replies stay raw JsonObjects, so callers read their fields by name.
     */
    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("sync/lists/{id}/items")
    suspend fun addListItems(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Path("id") id: Long,
        @Body request: WeTrakrListItemsRequest,
    ): Response<JsonObject>

    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("sync/lists/{id}/items/remove")
    suspend fun removeListItems(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Path("id") id: Long,
        @Body request: WeTrakrListItemsRequest,
    ): Response<JsonObject>


    // ── Endpoints authenticated ──────────────

    @GET("sync/tracking/{status}/{target}")
    suspend fun getCompactTrackingRows(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Path("status") status: String,
        @Path("target") target: String,
        @Query("compact") compact: Boolean,
        @Query("limit") limit: Int,
        @Query("after") after: String?,
    ): Response<List<WeTrakrTrackingRow>>

    /**
     * This is the third variant on the tracking path: extended is a free-form string, and paging
     * uses page numbers rather than the after cursor of getCompactTrackingRows.
     */
    @GET("sync/tracking/{status}/{target}")
    suspend fun getExtendedTrackingRows(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Path("status") status: String,
        @Path("target") target: String,
        @Query("extended") extended: String,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
    ): Response<List<WeTrakrTrackingRow>>

    /**
     * addTracking, removeTracking, setRatings and removeRatings all return
     * WeTrakrTrackingUpdateResult. The two ratings calls also share WeTrakrRatingsRequest, so only
     * the path separates setting from removing.
     */
    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("sync/tracking")
    suspend fun addTracking(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Body request: WeTrakrTrackingAddRequest,
    ): Response<WeTrakrTrackingUpdateResult>

    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("sync/ratings")
    suspend fun setRatings(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Body request: WeTrakrRatingsRequest,
    ): Response<WeTrakrTrackingUpdateResult>

    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("sync/tracking/remove")
    suspend fun removeTracking(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Body request: WeTrakrTrackingRemoveRequest,
    ): Response<WeTrakrTrackingUpdateResult>

    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("sync/ratings/remove")
    suspend fun removeRatings(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Body request: WeTrakrRatingsRequest,
    ): Response<WeTrakrTrackingUpdateResult>

    /**
     * The three scrobble calls send the same WeTrakrScrobbleRequest shape and differ only in the
     * final path segment: start, pause or stop.
     */
    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("scrobble/start")
    suspend fun scrobbleStart(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Body request: WeTrakrScrobbleRequest,
    ): Response<WeTrakrScrobbleResponse>

    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("scrobble/pause")
    suspend fun scrobblePause(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Body request: WeTrakrScrobbleRequest,
    ): Response<WeTrakrScrobbleResponse>

    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("scrobble/stop")
    suspend fun scrobbleStop(
        @Header("Authorization") authorization: String,
        @Header("wetrakr-api-key") apiKey: String,
        @Body request: WeTrakrScrobbleRequest,
    ): Response<WeTrakrScrobbleResponse>

    // ── Endpoints OAuth ──────────────────────

    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("oauth/device/code")
    suspend fun requestDeviceCode(
        @Body request: DeviceCodeRequest,
    ): Response<DeviceCodeResponse>

    /**
     * pollDeviceToken and refreshToken, like requestDeviceCode, send neither wetrakr-api-key nor
     * Authorization, so they need no stored token; both answer with WeTrakrTokenResponse.
     */
    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("oauth/device/token")
    suspend fun pollDeviceToken(
        @Body request: DeviceTokenRequest,
    ): Response<WeTrakrTokenResponse>

    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("oauth/token/refresh")
    suspend fun refreshToken(
        @Body request: RefreshTokenRequest,
    ): Response<WeTrakrTokenResponse>

    /**
     * Logout is the only OAuth call that takes an Authorization value, and it still sends no api
     * key header.
     */
    @Headers("Content-Type: application/json", "wetrakr-api-version: 1")
    @POST("oauth/logout")
    suspend fun logout(
        @Header("Authorization") authorization: String,
        @Body request: LogoutRequest,
    ): Response<LogoutResponse>

    /**
     * Holds two shared WeTrakrApi instances that both expose every endpoint above, so a caller's
     * choice decides only which factory-built client carries the request.
     */
    companion object {
        // Retrofit requires a base URL to end in a slash, and the slashless paths above resolve
        // beneath it.
        const val BASE_URL = "https://api.wetrakr.com/"

        // Without the JvmName, this private property's getter would compile to getInstance() and
        // clash with the public getInstance() function below.
        @get:JvmName("instanceValue")
        private val instance: WeTrakrApi by lazy {
            // Read once on first access and then cached, so if baseApi later yields a different
            // object, this keeps the first one.
            WeTrakrClientFactory.baseApi
        }
        // Renamed to avoid the same getter clash, here with getAuthInstance().
        @get:JvmName("authInstanceValue")
        private val authInstance: WeTrakrApi by lazy {
            WeTrakrClientFactory.api
        }

        // By default, lazy uses synchronized initialization, so threads that race on the first
        // call still share one instance.
        fun getInstance(): WeTrakrApi = instance
        fun getAuthInstance(): WeTrakrApi = authInstance
    }
}
