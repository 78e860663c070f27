package com.talvinex.hegemonlauncher.service.traktservice

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit endpoints. Returning Response means a non-2xx reply comes back as a Response to inspect
 * rather than as an exception. Integer query arguments passed as null are left out of the URL.
 */
interface TraktApi {

    @POST("scrobble/pause")
    suspend fun pauseScrobble(
        @Header("Authorization") authorization: String?,
        @Body request: ScrobbleRequest
    ): Response<ScrobbleResponse>

    /**
     * Takes page before limit, the reverse of getWatchedMovies and getPlaybackEpisodes; both are
     * Integer, so swapped arguments still compile.
     */
    @GET("users/me/watchlist/movies")
    suspend fun getWatchlistMovies(
        @Header("Authorization") authorization: String?,
        @Query("extended") extended: String? = null,
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null
    ): Response<List<WatchlistMovieItem>>

    @POST("scrobble/start")
    suspend fun startScrobble(
        @Header("Authorization") authorization: String?,
        @Body request: ScrobbleRequest
    ): Response<ScrobbleResponse>

    /**
     * Resume has no endpoint of its own: it posts to scrobble/start exactly like startScrobble.
     */
    @POST("scrobble/start")
    suspend fun resumeScrobble(
        @Header("Authorization") authorization: String?,
        @Body request: ScrobbleRequest
    ): Response<ScrobbleResponse>

    /**
     * Same page-then-limit order as getWatchlistMovies.
     */
    @GET("users/me/watchlist/shows")
    suspend fun getWatchlistShows(
        @Header("Authorization") authorization: String?,
        @Query("extended") extended: String? = null,
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null
    ): Response<List<WatchlistShowItem>>

    @GET("sync/collection/movies")
    suspend fun getCollectedMovies(
        @Header("Authorization") authorization: String?,
        @Query("extended") extended: String? = null
    ): Response<List<CollectedMovieItem>>

    @GET("users/me/watched/movies")
    suspend fun getWatchedMovies(
        @Header("Authorization") authorization: String?,
        @Query("extended") extended: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null
    ): Response<List<WatchedMovieItem>>

    /**
     * Rating changes reply with SyncHistoryResponse, the same type the history calls use.
     */
    @POST("sync/ratings/remove")
    suspend fun removeRatings(
        @Header("Authorization") authorization: String?,
        @Body request: SyncRatingsRequest
    ): Response<SyncHistoryResponse>

    @POST("scrobble/stop")
    suspend fun stopScrobble(
        @Header("Authorization") authorization: String?,
        @Body request: ScrobbleRequest
    ): Response<ScrobbleResponse>

    @GET("users/me/lists/{id}/items")
    suspend fun getUserListItems(
        @Header("Authorization") authorization: String?,
        @Path("id") id: String?,
        @Query("extended") extended: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null
    ): Response<List<TraktListItem>>

    /**
     * Shares SyncWatchlistRequest and SyncWatchlistResponse with the watchlist calls and with
     * addListItems.
     */
    @POST("users/me/lists/{id}/items/remove")
    suspend fun removeListItems(
        @Header("Authorization") authorization: String?,
        @Path("id") id: String?,
        @Body request: SyncWatchlistRequest
    ): Response<SyncWatchlistResponse>

    /**
     * Calendar calls take start_date and days as path segments; days is a primitive int, so it is
     * always sent.
     */
    @GET("calendars/all/shows/premieres/{start_date}/{days}")
    suspend fun getPremiereCalendar(
        @Header("trakt-api-key") clientId: String?,
        @Path("start_date") startDate: String?,
        @Path("days") days: Int,
        @Query("extended") extended: String? = null
    ): Response<List<TraktCalendarShowItem>>

    /**
     * Takes no header argument, unlike the endpoints that pass an Authorization token or a
     * trakt-api-key.
     */
    @GET("lists/trending")
    suspend fun getTrendingLists(
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null
    ): Response<List<TraktListWrapper>>

    @POST("sync/history/remove")
    suspend fun removeHistory(
        @Header("Authorization") authorization: String?,
        @Body request: SyncHistoryRequest
    ): Response<SyncHistoryResponse>

    @POST("sync/history")
    suspend fun addToHistory(
        @Header("Authorization") authorization: String?,
        @Body request: SyncHistoryRequest
    ): Response<SyncHistoryResponse>

    @GET("movies/{id}/stats")
    suspend fun getMovieStats(
        @Path("id") id: String?
    ): Response<TraktStats>

    @GET("calendars/all/shows/{start_date}/{days}")
    suspend fun getAllShowCalendar(
        @Header("trakt-api-key") clientId: String?,
        @Path("start_date") startDate: String?,
        @Path("days") days: Int,
        @Query("extended") extended: String? = null
    ): Response<List<TraktCalendarShowItem>>

    /**
     * Shares oauth/token with requestToken; only the body type, RefreshTokenRequest versus
     * TokenRequest, tells the two apart.
     */
    @POST("oauth/token")
    suspend fun refreshToken(
        @Body request: RefreshTokenRequest
    ): Response<TokenResponse>

    @GET("sync/playback/episodes")
    suspend fun getPlaybackEpisodes(
        @Header("Authorization") authorization: String?,
        @Query("extended") extended: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null
    ): Response<List<TraktShowProgress>>

    @GET("users/me/watched/shows")
    suspend fun getWatchedShows(
        @Header("Authorization") authorization: String?,
        @Query("extended") extended: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null
    ): Response<List<WatchedShowItem>>

    @GET("search")
    suspend fun search(
        @Query("query") query: String? = null,
        @Query("type") type: String? = null,
        @Query("fields") fields: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null
    ): Response<List<SearchResult>>

    @POST("sync/watchlist")
    suspend fun addToWatchlist(
        @Header("Authorization") authorization: String?,
        @Body request: SyncWatchlistRequest
    ): Response<SyncWatchlistResponse>

    @GET("movies/{id}")
    suspend fun getMovie(
        @Header("trakt-api-key") clientId: String?,
        @Path("id") id: String?
    ): Response<TraktMovie>

    @GET("shows/{id}/stats")
    suspend fun getShowStats(
        @Path("id") id: String?
    ): Response<TraktStats>

    @POST("sync/ratings")
    suspend fun addRatings(
        @Header("Authorization") authorization: String?,
        @Body request: SyncRatingsRequest
    ): Response<SyncHistoryResponse>

    /** Every rating the user has given (movies, shows, seasons, episodes). */
    @GET("sync/ratings")
    suspend fun getRatings(
        @Header("Authorization") authorization: String?
    ): Response<List<com.google.gson.JsonObject>>

    @GET("sync/collection/shows")
    suspend fun getCollectedShows(
        @Header("Authorization") authorization: String?,
        @Query("extended") extended: String? = null
    ): Response<List<CollectedShowItem>>

    /**
     * After the key come limit, page, then extended; the trending and popular movie and show calls
     * share this order.
     */
    @GET("shows/popular")
    suspend fun getPopularShows(
        @Header("trakt-api-key") clientId: String?,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null,
        @Query("extended") extended: String? = null
    ): Response<List<TraktShow>>

    @GET("shows/trending")
    suspend fun getTrendingShows(
        @Header("trakt-api-key") clientId: String?,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null,
        @Query("extended") extended: String? = null
    ): Response<List<TraktTrendingShow>>

    @GET("calendars/my/shows/{start_date}/{days}")
    suspend fun getMyShowCalendar(
        @Header("Authorization") authorization: String?,
        @Path("start_date") startDate: String?,
        @Path("days") days: Int,
        @Query("extended") extended: String? = null
    ): Response<List<TraktCalendarShowItem>>

    @POST("users/me/lists/{id}/items")
    suspend fun addListItems(
        @Header("Authorization") authorization: String?,
        @Path("id") id: String?,
        @Body request: SyncWatchlistRequest
    ): Response<SyncWatchlistResponse>

    @GET("sync/last_activities")
    suspend fun getLastActivities(
        @Header("Authorization") authorization: String?
    ): Response<LastActivitiesResponse>

    /**
     * Same path as getSeasonEpisodesPaged, which differs only by sending an Authorization header.
     */
    @GET("shows/{id}/seasons/{season}/episodes")
    suspend fun getSeasonEpisodes(
        @Path("id") id: String?,
        @Path("season") season: Int,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null
    ): Response<List<TraktEpisode>>

    /**
     * Extended comes last here, after limit and page, unlike most list calls where it precedes
     * them.
     */
    @GET("sync/history")
    suspend fun getHistory(
        @Header("Authorization") authorization: String?,
        @Query("type") type: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null,
        @Query("extended") extended: String? = null
    ): Response<List<TraktHistoryItem>>

    /**
     * Only the device-code calls declare Content-Type and trakt-api-version here as fixed headers.
     */
    @Headers("Content-Type: application/json", "trakt-api-version: 2")
    @POST("oauth/device/code")
    suspend fun requestDeviceCode(
        @Body request: DeviceCodeRequest
    ): Response<DeviceCodeResponse>

    /**
     * A movie or show list ("popular", "trending", "anticipated") narrowed by Trakt's filters
     * (genres, years, languages, ratings, query). Trending and anticipated wrap each title in an
     * object, so the items are read as JSON.
     */
    @GET("{type}/{list}")
    suspend fun getFilteredList(
        @Header("trakt-api-key") clientId: String?,
        @Path("type") type: String,
        @Path("list") list: String,
        @QueryMap filters: Map<String, String>,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null,
        @Query("extended") extended: String? = "full"
    ): Response<List<com.google.gson.JsonObject>>

    @GET("movies/popular")
    suspend fun getPopularMovies(
        @Header("trakt-api-key") clientId: String?,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null,
        @Query("extended") extended: String? = null
    ): Response<List<TraktMovie>>

    /**
     * Uses the Authorization header, not the trakt-api-key that getShow and getMovie take.
     */
    @GET("shows/{id}/related")
    suspend fun getRelatedShows(
        @Header("Authorization") authorization: String?,
        @Path("id") id: String?,
        @Query("limit") limit: Int? = null,
        @Query("extended") extended: String? = null
    ): Response<List<TraktShow>>

    @GET("shows/{id}")
    suspend fun getShow(
        @Header("trakt-api-key") clientId: String?,
        @Path("id") id: String?
    ): Response<TraktShow>

    /**
     * The three booleans are primitives, so each is always sent as a query parameter, true or
     * false.
     */
    @GET("shows/{id}/progress/watched")
    suspend fun getShowWatchedProgress(
        @Header("Authorization") authorization: String?,
        @Path("id") id: String?,
        @Query("hidden") hidden: Boolean,
        @Query("specials") specials: Boolean,
        @Query("count_specials") countSpecials: Boolean,
        @Query("extended") extended: String? = null
    ): Response<TraktShowWatchedProgress>

    /**
     * Takes the id as an int, while getMovie and getShow take it as a String.
     */
    @GET("movies/{id}/people")
    suspend fun getMoviePeople(
        @Path("id") id: Int
    ): Response<TraktPeopleResponse>

    /**
     * Reads a named user's list without an Authorization header; getUserListItems reads under
     * users/me instead.
     */
    @GET("users/{username}/lists/{list_id}/items")
    suspend fun getListItems(
        @Path("username") username: String?,
        @Path("list_id") listId: String?,
        @Query("extended") extended: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null
    ): Response<List<TraktListItem>>

    @GET("calendars/my/movies/{start_date}/{days}")
    suspend fun getMyMovieCalendar(
        @Header("Authorization") authorization: String?,
        @Path("start_date") startDate: String?,
        @Path("days") days: Int,
        @Query("extended") extended: String? = null
    ): Response<List<TraktCalendarMovieItem>>

    @GET("movies/trending")
    suspend fun getTrendingMovies(
        @Header("trakt-api-key") clientId: String?,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null,
        @Query("extended") extended: String? = null
    ): Response<List<TraktTrendingMovie>>

    @GET("search/{id_type}/{id}")
    suspend fun getSearchById(
        @Path("id_type") idType: String?,
        @Path("id") id: String?,
        @Query("type") type: String? = null
    ): Response<List<SearchResult>>

    @GET("sync/playback/movies")
    suspend fun getPlaybackMovies(
        @Header("Authorization") authorization: String?,
        @Query("extended") extended: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null
    ): Response<List<TraktMovieProgress>>

    @GET("calendars/all/movies/{start_date}/{days}")
    suspend fun getAllMovieCalendar(
        @Header("trakt-api-key") clientId: String?,
        @Path("start_date") startDate: String?,
        @Path("days") days: Int,
        @Query("extended") extended: String? = null
    ): Response<List<TraktCalendarMovieItem>>

    /**
     * The playback id is a long; the reply body maps to Unit, so only the status carries
     * information.
     */
    @DELETE("sync/playback/{playback_id}")
    suspend fun deletePlayback(
        @Header("Authorization") authorization: String?,
        @Path("playback_id") playbackId: Long
    ): Response<Unit>

    /**
     * sort_by and sort_how are passed through as given; null leaves them out of the URL.
     */
    @GET("users/me/watchlist")
    suspend fun getWatchlist(
        @Header("Authorization") authorization: String?,
        @Query("extended") extended: String? = null,
        @Query("sort_by") sortBy: String? = null,
        @Query("sort_how") sortHow: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null
    ): Response<List<TraktListItem>>

    @GET("users/me")
    suspend fun getUser(
        @Header("Authorization") authorization: String?
    ): Response<TraktUser>

    @GET("movies/{id}/related")
    suspend fun getRelatedMovies(
        @Header("Authorization") authorization: String?,
        @Path("id") id: String?,
        @Query("limit") limit: Int? = null,
        @Query("extended") extended: String? = null
    ): Response<List<TraktMovie>>

    @GET("shows/{id}/people")
    suspend fun getShowPeople(
        @Path("id") id: Int
    ): Response<TraktPeopleResponse>

    @POST("sync/watchlist/remove")
    suspend fun removeFromWatchlist(
        @Header("Authorization") authorization: String?,
        @Body request: SyncWatchlistRequest
    ): Response<SyncWatchlistResponse>

    @GET("lists/popular")
    suspend fun getPopularLists(
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null
    ): Response<List<TraktListWrapper>>

    @GET("users/me/lists")
    suspend fun getUserLists(
        @Header("Authorization") authorization: String?
    ): Response<List<TraktList>>

    /**
     * Same fixed headers as requestDeviceCode.
     */
    @Headers("Content-Type: application/json", "trakt-api-version: 2")
    @POST("oauth/device/token")
    suspend fun requestDeviceToken(
        @Body request: DeviceTokenRequest
    ): Response<TokenResponse>

    /**
     * Same endpoint as refreshToken, told apart only by the request body.
     */
    @POST("oauth/token")
    suspend fun requestToken(
        @Body request: TokenRequest
    ): Response<TokenResponse>

    @GET("shows/{id}/seasons/{season}/episodes")
    suspend fun getSeasonEpisodesPaged(
        @Header("Authorization") authorization: String?,
        @Path("id") id: String?,
        @Path("season") season: Int,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null
    ): Response<List<TraktEpisode>>
}

/**
 * Fixes extended to "full", passes limit and null as the page, so no page query is sent.
 */
suspend fun TraktApi.getPlaybackEpisodesFull(authorization: String?, limit: Int?) =
    getPlaybackEpisodes(authorization, "full", limit, null)

/**
 * Same as getPlaybackEpisodesFull, but for movies.
 */
suspend fun TraktApi.getPlaybackMoviesFull(authorization: String?, limit: Int?) =
    getPlaybackMovies(authorization, "full", limit, null)
