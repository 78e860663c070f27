/*
 * Declares remote HTTP endpoints as a Retrofit interface, and Retrofit generates the
 * implementation at runtime from the annotations. Each method is a Kotlin suspend function in
 * compiled form, so the last parameter is the Continuation and the Object return stands for the
 * suspended result. Results come wrapped in Response, and Retrofit does not throw for non-2xx
 * statuses, so callers must check the status themselves. Methods take an Authorization header
 * value, a trakt-api-key header value, or no header parameter, and a null header or query argument
 * is left out of the request.
 */
package com.talvinex.hegemonlauncher.service.traktservice;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface TraktApi {

    /**
     * Holds the bodies of the interface's default methods as static helpers that take the instance
     * explicitly, the shape Kotlin compiles them to; both helpers fix extended to "full" and pass
     * a null page, so no page query is sent.
     */
    public static final class DefaultImpls {
        public static Object getPlaybackEpisodesFull(TraktApi traktApi, String str, Integer num, t9.i_2 continuation) {
            // num lands in the limit slot, not page, because getPlaybackEpisodes lists limit
            // before page; getPlaybackMoviesFull below relies on the same order.
            return traktApi.getPlaybackEpisodes(str, "full", num, null, continuation);
        }

        public static Object getPlaybackMoviesFull(TraktApi traktApi, String str, Integer num, t9.i_2 continuation) {
            return traktApi.getPlaybackMovies(str, "full", num, null, continuation);
        }
    }

    /**
     * Start, pause and stop all post a ScrobbleRequest and get a ScrobbleResponse; only the path
     * selects the action.
     */
    @POST("scrobble/pause")
    Object pauseScrobble(@Header("Authorization") String str, @Body ScrobbleRequest scrobbleRequest, Continuation<? super Response<ScrobbleResponse>> continuation);

    /**
     * Takes page before limit, the reverse of getWatchedMovies and the playback calls, so swapping
     * the two Integer arguments compiles but asks for the wrong page.
     */
    @GET("users/me/watchlist/movies")
    Object getWatchlistMovies(@Header("Authorization") String str, @Query("extended") String str2, @Query("page") Integer num, @Query("limit") Integer num2, Continuation<? super Response<List<WatchlistMovieItem>>> continuation);

    @POST("scrobble/start")
    Object startScrobble(@Header("Authorization") String str, @Body ScrobbleRequest scrobbleRequest, Continuation<? super Response<ScrobbleResponse>> continuation);

    /**
     * Posts to the same scrobble/start path as startScrobble, so a resume reaches the server as
     * another start request.
     */
    @POST("scrobble/start")
    Object resumeScrobble(@Header("Authorization") String str, @Body ScrobbleRequest scrobbleRequest, Continuation<? super Response<ScrobbleResponse>> continuation);

    @GET("users/me/watchlist/shows")
    Object getWatchlistShows(@Header("Authorization") String str, @Query("extended") String str2, @Query("page") Integer num, @Query("limit") Integer num2, Continuation<? super Response<List<WatchlistShowItem>>> continuation);

    /**
     * Takes no limit or page, unlike the watched and watchlist listings.
     */
    @GET("sync/collection/movies")
    Object getCollectedMovies(@Header("Authorization") String str, @Query("extended") String str2, Continuation<? super Response<List<CollectedMovieItem>>> continuation);

    @GET("users/me/watched/movies")
    Object getWatchedMovies(@Header("Authorization") String str, @Query("extended") String str2, @Query("limit") Integer num, @Query("page") Integer num2, Continuation<? super Response<List<WatchedMovieItem>>> continuation);

    /**
     * Returns SyncHistoryResponse, the same type as the history calls and addRatings.
     */
    @POST("sync/ratings/remove")
    Object removeRatings(@Header("Authorization") String str, @Body SyncRatingsRequest syncRatingsRequest, Continuation<? super Response<SyncHistoryResponse>> continuation);

    @POST("scrobble/stop")
    Object stopScrobble(@Header("Authorization") String str, @Body ScrobbleRequest scrobbleRequest, Continuation<? super Response<ScrobbleResponse>> continuation);

    @GET("users/me/lists/{id}/items")
    Object getUserListItems(@Header("Authorization") String str, @Path("id") String str2, @Query("extended") String str3, @Query("limit") Integer num, @Query("page") Integer num2, Continuation<? super Response<List<TraktListItem>>> continuation);

    /**
     * Custom list edits reuse the watchlist request and response types, as addListItems does.
     */
    @POST("users/me/lists/{id}/items/remove")
    Object removeListItems(@Header("Authorization") String str, @Path("id") String str2, @Body SyncWatchlistRequest syncWatchlistRequest, Continuation<? super Response<SyncWatchlistResponse>> continuation);

    /**
     * start_date and days fill path segments; days is a primitive int and so is always sent, e.g.
     * 7 ends the path in /7, while extended is dropped when null. The other calendar calls follow
     * the same shape.
     */
    @GET("calendars/all/shows/premieres/{start_date}/{days}")
    Object getPremiereCalendar(@Header("trakt-api-key") String str, @Path("start_date") String str2, @Path("days") int i, @Query("extended") String str3, Continuation<? super Response<List<TraktCalendarShowItem>>> continuation);

    /**
     * Needs no header parameter; both paging arguments may be null.
     */
    @GET("lists/trending")
    Object getTrendingLists(@Query("limit") Integer num, @Query("page") Integer num2, Continuation<? super Response<List<TraktListWrapper>>> continuation);

    @POST("sync/history/remove")
    Object removeHistory(@Header("Authorization") String str, @Body SyncHistoryRequest syncHistoryRequest, Continuation<? super Response<SyncHistoryResponse>> continuation);

    @POST("sync/history")
    Object addToHistory(@Header("Authorization") String str, @Body SyncHistoryRequest syncHistoryRequest, Continuation<? super Response<SyncHistoryResponse>> continuation);

    /**
     * Sends no per-call header, unlike getMovie, which passes trakt-api-key.
     */
    @GET("movies/{id}/stats")
    Object getMovieStats(@Path("id") String str, Continuation<? super Response<TraktStats>> continuation);

    @GET("calendars/all/shows/{start_date}/{days}")
    Object getAllShowCalendar(@Header("trakt-api-key") String str, @Path("start_date") String str2, @Path("days") int i, @Query("extended") String str3, Continuation<? super Response<List<TraktCalendarShowItem>>> continuation);

    /**
     * Shares the oauth/token path with requestToken; only the body type differs, so the method
     * called decides whether a RefreshTokenRequest or a TokenRequest is posted.
     */
    @POST("oauth/token")
    Object refreshToken(@Body RefreshTokenRequest refreshTokenRequest, Continuation<? super Response<TokenResponse>> continuation);

    @GET("sync/playback/episodes")
    Object getPlaybackEpisodes(@Header("Authorization") String str, @Query("extended") String str2, @Query("limit") Integer num, @Query("page") Integer num2, Continuation<? super Response<List<TraktShowProgress>>> continuation);

    @GET("users/me/watched/shows")
    Object getWatchedShows(@Header("Authorization") String str, @Query("extended") String str2, @Query("limit") Integer num, @Query("page") Integer num2, Continuation<? super Response<List<WatchedShowItem>>> continuation);

    /**
     * Three strings come before the paging pair; each one, like the Integers, is dropped from the
     * URL when null.
     */
    @GET("search")
    Object search(@Query("query") String str, @Query("type") String str2, @Query("fields") String str3, @Query("limit") Integer num, @Query("page") Integer num2, Continuation<? super Response<List<SearchResult>>> continuation);

    @POST("sync/watchlist")
    Object addToWatchlist(@Header("Authorization") String str, @Body SyncWatchlistRequest syncWatchlistRequest, Continuation<? super Response<SyncWatchlistResponse>> continuation);

    @GET("movies/{id}")
    Object getMovie(@Header("trakt-api-key") String str, @Path("id") String str2, Continuation<? super Response<TraktMovie>> continuation);

    @GET("shows/{id}/stats")
    Object getShowStats(@Path("id") String str, Continuation<? super Response<TraktStats>> continuation);

    @POST("sync/ratings")
    Object addRatings(@Header("Authorization") String str, @Body SyncRatingsRequest syncRatingsRequest, Continuation<? super Response<SyncHistoryResponse>> continuation);

    @GET("sync/collection/shows")
    Object getCollectedShows(@Header("Authorization") String str, @Query("extended") String str2, Continuation<? super Response<List<CollectedShowItem>>> continuation);

    /**
     * Paging comes before extended here, while the watchlist and watched calls put extended first.
     */
    @GET("shows/popular")
    Object getPopularShows(@Header("trakt-api-key") String str, @Query("limit") Integer num, @Query("page") Integer num2, @Query("extended") String str2, Continuation<? super Response<List<TraktShow>>> continuation);

    @GET("shows/trending")
    Object getTrendingShows(@Header("trakt-api-key") String str, @Query("limit") Integer num, @Query("page") Integer num2, @Query("extended") String str2, Continuation<? super Response<List<TraktTrendingShow>>> continuation);

    /**
     * The my-calendar calls use Authorization, while the all-calendar calls use trakt-api-key with
     * the same path layout.
     */
    @GET("calendars/my/shows/{start_date}/{days}")
    Object getMyShowCalendar(@Header("Authorization") String str, @Path("start_date") String str2, @Path("days") int i, @Query("extended") String str3, Continuation<? super Response<List<TraktCalendarShowItem>>> continuation);

    @POST("users/me/lists/{id}/items")
    Object addListItems(@Header("Authorization") String str, @Path("id") String str2, @Body SyncWatchlistRequest syncWatchlistRequest, Continuation<? super Response<SyncWatchlistResponse>> continuation);

    /**
     * Takes only the Authorization value; the result is a single LastActivitiesResponse, not a
     * list.
     */
    @GET("sync/last_activities")
    Object getLastActivities(@Header("Authorization") String str, Continuation<? super Response<LastActivitiesResponse>> continuation);

    /**
     * Same path as getSeasonEpisodesPaged, which adds an Authorization header; this variant sends
     * no header parameter.
     */
    @GET("shows/{id}/seasons/{season}/episodes")
    Object getSeasonEpisodes(@Path("id") String str, @Path("season") int i, @Query("limit") Integer num, @Query("page") Integer num2, Continuation<? super Response<List<TraktEpisode>>> continuation);

    @GET("sync/history")
    Object getHistory(@Header("Authorization") String str, @Query("type") String str2, @Query("limit") Integer num, @Query("page") Integer num2, @Query("extended") String str3, Continuation<? super Response<List<TraktHistoryItem>>> continuation);

    @Headers({"Content-Type: application/json", "trakt-api-version: 2"})
    @POST("oauth/device/code")
    Object requestDeviceCode(@Body DeviceCodeRequest deviceCodeRequest, Continuation<? super Response<DeviceCodeResponse>> continuation);

    @GET("movies/popular")
    Object getPopularMovies(@Header("trakt-api-key") String str, @Query("limit") Integer num, @Query("page") Integer num2, @Query("extended") String str2, Continuation<? super Response<List<TraktMovie>>> continuation);

    /**
     * Sends Authorization rather than the trakt-api-key that getShow uses, and takes a limit but
     * no page.
     */
    @GET("shows/{id}/related")
    Object getRelatedShows(@Header("Authorization") String str, @Path("id") String str2, @Query("limit") Integer num, @Query("extended") String str3, Continuation<? super Response<List<TraktShow>>> continuation);

    @GET("shows/{id}")
    Object getShow(@Header("trakt-api-key") String str, @Path("id") String str2, Continuation<? super Response<TraktShow>> continuation);

    /**
     * The three boolean flags are primitives, so each is always sent, as the text true or false;
     * extended is dropped when null.
     */
    @GET("shows/{id}/progress/watched")
    Object getShowWatchedProgress(@Header("Authorization") String str, @Path("id") String str2, @Query("hidden") boolean z, @Query("specials") boolean z2, @Query("count_specials") boolean z3, @Query("extended") String str3, Continuation<? super Response<TraktShowWatchedProgress>> continuation);

    /**
     * Takes the id as an int, while getMovie takes a String, so only numeric ids fit here.
     */
    @GET("movies/{id}/people")
    Object getMoviePeople(@Path("id") int i, Continuation<? super Response<TraktPeopleResponse>> continuation);

    /**
     * username and list_id are URL-encoded separately, so neither can add path segments.
     */
    @GET("users/{username}/lists/{list_id}/items")
    Object getListItems(@Path("username") String str, @Path("list_id") String str2, @Query("extended") String str3, @Query("limit") Integer num, @Query("page") Integer num2, Continuation<? super Response<List<TraktListItem>>> continuation);

    @GET("calendars/my/movies/{start_date}/{days}")
    Object getMyMovieCalendar(@Header("Authorization") String str, @Path("start_date") String str2, @Path("days") int i, @Query("extended") String str3, Continuation<? super Response<List<TraktCalendarMovieItem>>> continuation);

    @GET("movies/trending")
    Object getTrendingMovies(@Header("trakt-api-key") String str, @Query("limit") Integer num, @Query("page") Integer num2, @Query("extended") String str2, Continuation<? super Response<List<TraktTrendingMovie>>> continuation);

    @GET("search/{id_type}/{id}")
    Object getSearchById(@Path("id_type") String str, @Path("id") String str2, @Query("type") String str3, Continuation<? super Response<List<SearchResult>>> continuation);

    @GET("sync/playback/movies")
    Object getPlaybackMovies(@Header("Authorization") String str, @Query("extended") String str2, @Query("limit") Integer num, @Query("page") Integer num2, Continuation<? super Response<List<TraktMovieProgress>>> continuation);

    @GET("calendars/all/movies/{start_date}/{days}")
    Object getAllMovieCalendar(@Header("trakt-api-key") String str, @Path("start_date") String str2, @Path("days") int i, @Query("extended") String str3, Continuation<? super Response<List<TraktCalendarMovieItem>>> continuation);

    /**
     * Unit carries no fields, so only the Response status and headers tell whether the entry was
     * deleted; the long id is written into the path in decimal.
     */
    @DELETE("sync/playback/{playback_id}")
    Object deletePlayback(@Header("Authorization") String str, @Path("playback_id") long j, Continuation<? super Response<Unit>> continuation);

    /**
     * sort_by and sort_how pass through as given; like the other query values, a null one is left
     * out.
     */
    @GET("users/me/watchlist")
    Object getWatchlist(@Header("Authorization") String str, @Query("extended") String str2, @Query("sort_by") String str3, @Query("sort_how") String str4, @Query("limit") Integer num, @Query("page") Integer num2, Continuation<? super Response<List<TraktListItem>>> continuation);

    @GET("users/me")
    Object getUser(@Header("Authorization") String str, Continuation<? super Response<TraktUser>> continuation);

    @GET("movies/{id}/related")
    Object getRelatedMovies(@Header("Authorization") String str, @Path("id") String str2, @Query("limit") Integer num, @Query("extended") String str3, Continuation<? super Response<List<TraktMovie>>> continuation);

    /**
     * Like getMoviePeople, needs a numeric int id and no header parameter.
     */
    @GET("shows/{id}/people")
    Object getShowPeople(@Path("id") int i, Continuation<? super Response<TraktPeopleResponse>> continuation);

    @POST("sync/watchlist/remove")
    Object removeFromWatchlist(@Header("Authorization") String str, @Body SyncWatchlistRequest syncWatchlistRequest, Continuation<? super Response<SyncWatchlistResponse>> continuation);

    @GET("lists/popular")
    Object getPopularLists(@Query("limit") Integer num, @Query("page") Integer num2, Continuation<? super Response<List<TraktListWrapper>>> continuation);

    /**
     * Takes only the Authorization value and no paging arguments.
     */
    @GET("users/me/lists")
    Object getUserLists(@Header("Authorization") String str, Continuation<? super Response<List<TraktList>>> continuation);

    @Headers({"Content-Type: application/json", "trakt-api-version: 2"})
    @POST("oauth/device/token")
    Object requestDeviceToken(@Body DeviceTokenRequest deviceTokenRequest, Continuation<? super Response<TokenResponse>> continuation);

    @POST("oauth/token")
    Object requestToken(@Body TokenRequest tokenRequest, Continuation<? super Response<TokenResponse>> continuation);

    @GET("shows/{id}/seasons/{season}/episodes")
    Object getSeasonEpisodesPaged(@Header("Authorization") String str, @Path("id") String str2, @Path("season") int i, @Query("limit") Integer num, @Query("page") Integer num2, Continuation<? super Response<List<TraktEpisode>>> continuation);
}
