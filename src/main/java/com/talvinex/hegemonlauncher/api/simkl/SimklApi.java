/*
 * Declares the Retrofit HTTP interface for the Simkl service. It covers device-pin sign-in,
 * profile lookup, scrobbling, search, list and rating sync, history, playback positions, and
 * calendar and discover feeds. Each method is a Kotlin suspend function as seen from Java:
 * Retrofit takes the trailing Continuation, runs the request and resumes it with the parsed
 * response body, so the declared Object return is not the result. Sign-in takes two steps,
 * requestDeviceCode and then pollForToken with the returned user code. Most account calls then
 * send both an Authorization header and a simkl-api-key header.
 */
package com.talvinex.hegemonlauncher.api.simkl;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SimklApi {
    @GET("oauth/pin")
    Object requestDeviceCode(
            @Query("client_id") String clientId,
            @Query("redirect") String redirect,
            Continuation<? super SimklDeviceCodeResponse> continuation
    );

    /**
     * The user_code value is placed into the URL path, so this expects the code taken from a
     * requestDeviceCode response.
     */
    @GET("oauth/pin/{user_code}")
    Object pollForToken(
            @Path("user_code") String userCode,
            @Query("client_id") String clientId,
            Continuation<? super SimklTokenResponse> continuation
    );

    @GET("users/settings")
    Object getUserSettings(
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super SimklUserProfile> continuation
    );

    /**
     * Start, pause and stop share one request type and one response type and differ only in the
     * path they post to.
     */
    @POST("scrobble/start")
    Object startScrobble(
            @Body SimklScrobbleRequest body,
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super SimklScrobbleResponse> continuation
    );

    @POST("scrobble/pause")
    Object pauseScrobble(
            @Body SimklScrobbleRequest body,
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super SimklScrobbleResponse> continuation
    );

    @POST("scrobble/stop")
    Object stopScrobble(
            @Body SimklScrobbleRequest body,
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super SimklScrobbleResponse> continuation
    );

    /**
     * page and limit are primitive ints, so they are always sent; this call attaches no
     * Authorization or API-key header.
     */
    @GET("search/{type}")
    Object search(
            @Path("type") String type,
            @Query("q") String query,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("extended") String extended,
            Continuation<? super List<SimklSearchResult>> continuation
    );

    @GET("search/id")
    Object searchById(
            @Query("imdb") String imdbId,
            @Query("tmdb") Integer tmdbId,
            @Query("tvdb") Integer tvdbId,
            @Query("mal") Integer malId,
            @Query("anidb") Integer anidbId,
            @Query("type") String type,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super List<SimklSearchResult>> continuation
    );

    @POST("sync/add-to-list")
    Object addToList(
            @Body SimklAddToListRequest body,
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super SimklAddToListResponse> continuation
    );

    /**
     * Narrows the all-items listing by adding a status path segment after the type, unlike
     * getWatchlist which stops at the type.
     */
    @GET("sync/all-items/{type}/{status}")
    Object getAllItemsByStatus(
            @Path("type") String type,
            @Path("status") String status,
            @Query("extended") String extended,
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super SimklStatusIdsResponse> continuation
    );

    @POST("sync/ratings")
    Object addRatings(
            @Body SimklAddRatingsRequest body,
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super SimklRatingsResponse> continuation
    );

    @POST("sync/ratings/remove")
    Object removeRatings(
            @Body SimklRemoveRatingsRequest body,
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super SimklRatingsResponse> continuation
    );

    /**
     * A null dateFrom drops the date_from parameter from the query entirely.
     */
    @GET("sync/ratings/{type}")
    Object getRatings(
            @Path("type") String type,
            @Query("date_from") String dateFrom,
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super List<SimklRatedItem>> continuation
    );

    @GET("sync/all-items/{type}")
    Object getWatchlist(
            @Path("type") String type,
            @Query("extended") String extended,
            @Query("date_from") String dateFrom,
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super SimklWatchlistResponse> continuation
    );

    @GET("sync/activities")
    Object getActivities(
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super SimklLastActivitiesResponse> continuation
    );

    // Calendar is fetched by full URL.
    @GET
    Object getCalendar(
            @Url String url,
            Continuation<? super List<SimklCalendarItem>> continuation
    );

    // Discover endpoints are fetched by full URL.
    @GET
    Object getDiscover(
            @Url String url,
            Continuation<? super List<SimklDiscoverItem>> continuation
    );

    /**
     * Sent without Authorization or API-key headers; the int id goes straight into the path.
     */
    @GET("anime/{id}")
    Object getAnimeDetails(
            @Path("id") int id,
            @Query("extended") String extended,
            Continuation<? super SimklAnimeDetails> continuation
    );

    @POST("sync/history")
    Object addToHistory(
            @Body SimklAddToHistoryRequest body,
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super SimklHistoryResponse> continuation
    );

    @POST("sync/history/remove")
    Object removeFromHistory(
            @Body SimklRemoveFromHistoryRequest body,
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super SimklHistoryResponse> continuation
    );

    /**
     * hide_watched is a primitive boolean, so it is always sent as true or false.
     */
    @GET("sync/playback")
    Object getPlayback(
            @Query("hide_watched") boolean hideWatched,
            @Query("extended") String extended,
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super List<SimklPlaybackItem>> continuation
    );

    /**
     * With Unit as the result the caller gets no parsed body, only completion, or an exception on
     * failure.
     */
    @DELETE("sync/playback/{id}")
    Object deletePlayback(
            @Path("id") long id,
            @Header("Authorization") String authorization,
            @Header("simkl-api-key") String apiKey,
            Continuation<? super Unit> continuation
    );

    final class DefaultImpls {
        // Watchlist request with the ids-only variant and no date filter.
        public static Object getWatchlistIds(SimklApi api, String type, String authorization, String apiKey,
                Continuation continuation) {
            // The null dateFrom means Retrofit omits date_from, so only type, extended and the two
            // headers shape the request.
            return api.getWatchlist(type, "ids_only", null, authorization, apiKey, continuation);
        }
    }
}
