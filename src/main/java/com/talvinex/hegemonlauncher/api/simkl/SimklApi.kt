package com.talvinex.hegemonlauncher.api.simkl

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * SIMKL API (https://api.simkl.com/). Authenticated calls carry the Authorization header and the
 * client id as simkl-api-key.
 */
interface SimklApi {

    /**
     * Device-code sign-in starts here with only the client id, since no Authorization header
     * exists yet.
     */
    @GET("oauth/pin")
    suspend fun requestDeviceCode(
        @Query("client_id") clientId: String?,
        @Query("redirect") redirect: String?
    ): SimklDeviceCodeResponse

    /**
     * Poll with the user code from the device-code response until a token comes back; this call
     * also sends no headers.
     */
    @GET("oauth/pin/{user_code}")
    suspend fun pollForToken(
        @Path("user_code") userCode: String?,
        @Query("client_id") clientId: String?
    ): SimklTokenResponse

    /**
     * Authenticated calls carry both Authorization and the simkl-api-key header; keep them paired
     * when adding endpoints.
     */
    @GET("users/settings")
    suspend fun getUserSettings(
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): SimklUserProfile

    @POST("scrobble/start")
    suspend fun startScrobble(
        @Body request: SimklScrobbleRequest,
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): SimklScrobbleResponse

    @POST("scrobble/pause")
    suspend fun pauseScrobble(
        @Body request: SimklScrobbleRequest,
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): SimklScrobbleResponse

    @POST("scrobble/stop")
    suspend fun stopScrobble(
        @Body request: SimklScrobbleRequest,
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): SimklScrobbleResponse

    /**
     * Search sends no headers, unlike searchById, which sends the api key.
     */
    @GET("search/{type}")
    suspend fun search(
        @Path("type") type: String?,
        @Query("q") query: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("extended") extended: String?
    ): List<SimklSearchResult>

    /**
     * Retrofit leaves out query parameters whose value is null, so pass only the ids you have and
     * null for the rest.
     */
    @GET("search/id")
    suspend fun searchById(
        @Query("imdb") imdbId: String?,
        @Query("tmdb") tmdbId: Int?,
        @Query("tvdb") tvdbId: Int?,
        @Query("mal") malId: Int?,
        @Query("anidb") anidbId: Int?,
        @Query("type") type: String?,
        @Header("simkl-api-key") clientId: String?
    ): List<SimklSearchResult>

    @POST("sync/add-to-list")
    suspend fun addToList(
        @Body request: SimklAddToListRequest,
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): SimklAddToListResponse

    /**
     * Same base path as getWatchlist, narrowed by a status path segment.
     */
    @GET("sync/all-items/{type}/{status}")
    suspend fun getAllItemsByStatus(
        @Path("type") type: String?,
        @Path("status") status: String?,
        @Query("extended") extended: String?,
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): SimklStatusIdsResponse

    @POST("sync/ratings")
    suspend fun addRatings(
        @Body request: SimklAddRatingsRequest,
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): SimklRatingsResponse

    @POST("sync/ratings/remove")
    suspend fun removeRatings(
        @Body request: SimklRemoveRatingsRequest,
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): SimklRatingsResponse

    /**
     * A null dateFrom drops the date_from parameter from the request.
     */
    @GET("sync/ratings/{type}")
    suspend fun getRatings(
        @Path("type") type: String?,
        @Query("date_from") dateFrom: String?,
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): List<SimklRatedItem>

    @GET("sync/all-items/{type}")
    suspend fun getWatchlist(
        @Path("type") type: String?,
        @Query("extended") extended: String?,
        @Query("date_from") dateFrom: String?,
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): SimklWatchlistResponse

    @GET("sync/activities")
    suspend fun getActivities(
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): SimklLastActivitiesResponse

    @GET
    suspend fun getCalendar(
        @Url url: String?
    ): List<SimklCalendarItem>

    @GET
    suspend fun getDiscover(
        @Url url: String?
    ): List<SimklDiscoverItem>

    @GET("anime/{id}")
    suspend fun getAnimeDetails(
        @Path("id") id: Int,
        @Query("extended") extended: String?
    ): SimklAnimeDetails

    @POST("sync/history")
    suspend fun addToHistory(
        @Body request: SimklAddToHistoryRequest,
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): SimklHistoryResponse

    @POST("sync/history/remove")
    suspend fun removeFromHistory(
        @Body request: SimklRemoveFromHistoryRequest,
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): SimklHistoryResponse

    /**
     * The boolean is sent as the text true or false.
     */
    @GET("sync/playback")
    suspend fun getPlayback(
        @Query("hide_watched") hideWatched: Boolean,
        @Query("extended") extended: String?,
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): List<SimklPlaybackItem>

    /**
     * The response body is ignored because the result type is Unit.
     */
    @DELETE("sync/playback/{id}")
    suspend fun deletePlayback(
        @Path("id") id: Long,
        @Header("Authorization") authorization: String?,
        @Header("simkl-api-key") clientId: String?
    ): Unit
}

/** Watchlist request with the ids-only variant and no date filter. */
suspend fun SimklApi.getWatchlistIds(type: String, authorization: String?, clientId: String?): SimklWatchlistResponse =
    getWatchlist(type, "ids_only", null, authorization, clientId)
