/*
 * Fronts the Trakt integration. A single Retrofit client for the Trakt API is built lazily with
 * shared headers and retry handling, and it feeds lazily built managers for auth, sync, content,
 * scrobbling, lists and search. Most public methods forward to one of these managers. The auth
 * manager is handed to the sync, content, scrobble and list managers, while a few methods read the
 * access token themselves and call the API directly with a Bearer header. Failures mostly become
 * null, -1 or false, but coroutine cancellation is rethrown; companion maps turn genre names into
 * TMDB genre ids for movies and TV.
 */
package com.talvinex.hegemonlauncher.service

import android.content.Context

import com.talvinex.hegemonlauncher.service.traktservice.AggregationProgress
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.service.traktservice.TraktApi
import com.talvinex.hegemonlauncher.service.traktservice.TraktAuthManager
import com.talvinex.hegemonlauncher.service.traktservice.TraktContentManager
import com.talvinex.hegemonlauncher.service.traktservice.TraktListManager
import com.talvinex.hegemonlauncher.service.traktservice.TraktScrobbleManager
import com.talvinex.hegemonlauncher.service.traktservice.TraktSearchManager
import com.talvinex.hegemonlauncher.service.traktservice.TraktSyncManager
import com.talvinex.hegemonlauncher.service.traktservice.addToWatchlistCoroutine
import com.talvinex.hegemonlauncher.service.traktservice.removeFromWatchlistBody
import com.talvinex.hegemonlauncher.util.SecureStorage
import com.talvinex.hegemonlauncher.database.EpisodeEntity
import com.talvinex.hegemonlauncher.service.traktservice.SyncHistoryEpisode
import com.talvinex.hegemonlauncher.service.traktservice.SyncHistoryRequest
import com.talvinex.hegemonlauncher.service.traktservice.SyncHistorySeason
import com.talvinex.hegemonlauncher.service.traktservice.SyncHistoryShow
import com.talvinex.hegemonlauncher.service.traktservice.TraktIds

import retrofit2.converter.gson.GsonConverterFactory

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.map
import okhttp3.OkHttpClient

import retrofit2.Retrofit

import java.io.IOException

class TraktService(private val context: Context) {
    private val TAG = "TraktService"
    /**
     * Shared storage instance, handed to the auth manager when that manager is first built.
     */
    val secureStorage = SecureStorage.getInstance(context)
    /** Queues the calendar job (with release notifications) and reports it; see calendar/TraktCalendarForState. */
    fun getCalendarForState(lifecycleOwner: androidx.lifecycle.LifecycleOwner?, onLoading: () -> Unit, onSuccess: (com.talvinex.hegemonlauncher.jobs.types.TraktCalendarJob) -> Unit, onError: (String) -> Unit, registerListener: Boolean) =
        com.talvinex.hegemonlauncher.calendar.queueCalendarForState(context, this, lifecycleOwner, onLoading, onSuccess, onError, registerListener)
    /**
     * Passed here only to the sync manager.
     */
    private val traktClient = TraktClient(context)

    /**
     * Built on first use. The header interceptor is added before the retry interceptor, so every
     * retried attempt resends the request that already carries the Trakt headers.
     */
    val traktApi by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val originalRequest = chain.request()
                // Every request gets a JSON content type, API version 2 and the client id as its
                // key, with its method and body kept as they were.
                val requestBuilder = originalRequest.newBuilder()
                    .header("Content-Type", "application/json")
                    .header("trakt-api-version", "2")
                    .header("trakt-api-key", CLIENT_ID)
                    .method(originalRequest.method, originalRequest.body)
                chain.proceed(requestBuilder.build())
            }
            // Retries network errors and 5xx responses, up to two extra attempts one second apart
            .addInterceptor { chain ->
                var lastException: IOException? = null

                // Attempts 0, 1 and 2 give at most three tries. For example, a 503 on attempt 0 is
                // closed and retried after one second, while a 503 on attempt 2 is returned to the
                // caller unchanged.
                for (attempt in 0..2) {
                    try {
                        val request = chain.request()
                        val response = chain.proceed(request)

                        // Retry on 5xx server errors
                        if (response.code in 500..599 && attempt < 2) {
                            // OkHttp will not proceed again while the earlier response is still
                            // open, so it is closed before the retry.
                            response.close()
                            // This is a blocking sleep on the thread running the call, not a
                            // coroutine delay.
                            Thread.sleep(1000)
                            continue
                        }

                        return@addInterceptor response
                    } catch (e: IOException) {
                        lastException = e
                        // An IOException on the last attempt is rethrown rather than retried.
                        if (attempt < 2) {
                            Thread.sleep(1000)
                            continue
                        }
                        throw e
                    }
                }

                // Each path on attempt 2 returns or throws first, so this line only gives the
                // lambda a final result.
                throw lastException ?: IOException("Request failed after retries")
            }
            .build()
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TraktApi::class.java)
    }
    /**
     * Only the auth manager receives the client secret and the secure storage; the other managers
     * get the auth manager itself.
     */
    val authManager by lazy { TraktAuthManager(context, traktApi, secureStorage, CLIENT_ID, CLIENT_SECRET) }
    val syncManager by lazy { TraktSyncManager(context, traktApi, authManager, traktClient) }
    val contentManager by lazy { TraktContentManager(context, traktApi, authManager, CLIENT_ID) }
    val scrobbleManager by lazy { TraktScrobbleManager(context, traktApi, authManager) }
    val listManager by lazy { TraktListManager(context, traktApi, authManager) }
    /** The user's own lists (getUserLists) are read through the list manager. */
    val listsApi: TraktListManager get() = listManager
    private val searchManager by lazy { TraktSearchManager(context, traktApi, CLIENT_ID) }

    fun isAuthorized(): Boolean = authManager.isTokenValid()

    fun getMoviesByCriterion(criterionType: String, criterionValue: String, page: Int, limit: Int, extended: Boolean) =
        contentManager.aggregateByCriterion(criterionType, criterionValue, limit, "movies")

    /** Movies matching a criterion, page by page, up to [targetCount]; optionally only those with a TMDB id. */
    fun discoverMovies(criterionType: String, criterionValue: String, targetCount: Int, pageSize: Int, requireTmdbId: Boolean) =
        contentManager.aggregateByCriterion(criterionType, criterionValue, targetCount, "movies", pageSize).map { progress ->
            if (requireTmdbId) AggregationProgress(progress.items.filter { it.externalIds.tmdbId != null }) else progress
        }

    suspend fun getListItems(listId: String, page: Int) = listManager.getListItems(listId)

    /**
     * Reads only page 1 of the history, by default for all types with up to 200 entries.
     */
    suspend fun getHistory(type: String = "all", limit: Int = 200) = syncManager.getWatchedHistory(type, limit, 1, true)

    suspend fun syncPlaybackProgressToDatabase() = syncManager.syncPlaybackProgressToDatabase()

    suspend fun syncWatchedShowsToDatabase() = syncManager.syncWatchedShowsToDatabase()

    /** Recomputes Up Next for the given shows (TMDB id to Trakt id) and returns how many shows it covered. */
    @Suppress("UNCHECKED_CAST")
    suspend fun syncHistory(req: Map<*, *>): Int = syncManager.processUpNextForAllShows(req as Map<String, Int?>).size

    /** The user's watched shows as TMDB id to Trakt id; null when the read fails. */
    suspend fun fetchWatchedMap(): Map<String, Int?>? = try {
        // Shows without ids or without a TMDB id are dropped, while a null Trakt id is kept as the
        // value. If a TMDB id appears twice, toMap keeps the later entry.
        syncManager.getWatchedShows().mapNotNull { item ->
            val ids = item.show?.ids ?: return@mapNotNull null
            val tmdbId = ids.tmdb?.toString() ?: return@mapNotNull null
            tmdbId to ids.trakt
        }.toMap()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that a cancelled caller is not reported as a failed read;
        // any other exception yields null.
        throw e
    } catch (e: Exception) {
        null
    }

    /** How many ratings the user has on Trakt; -1 when signed out or the read fails. */
    suspend fun fetchRatingCount(): Int = try {
        val token = authManager.getAccessToken()
        // Without a token no request is sent and response stays null, which leads to -1.
        val response = if (token != null) traktApi.getRatings("Bearer $token") else null
        // A successful response with a body of 12 ratings gives 12, and a successful response with
        // a null body gives 0. A failed status such as 401 gives -1.
        if (response != null && response.isSuccessful) response.body()?.size ?: 0 else -1
    } catch (e: CancellationException) {
        // This catch must come before the general Exception catch, or cancellation would be
        // swallowed as -1.
        throw e
    } catch (e: Exception) {
        -1
    }

    suspend fun syncWatchlist(req: String) = syncManager.lookupShowByTmdbId(req)

    suspend fun scrobbleProgress(id: String, progress: Float, action: ScrobbleAction) =
        scrobbleManager.scrobbleEpisodeById(id, progress, action)

    suspend fun searchTrakt(query: String) = searchManager.searchLists(query)

    /** Adds a movie or show (by TMDB id) to the Trakt watchlist; false on any failure. */
    suspend fun addToWatchlist(tmdbId: String, isShow: Boolean): Boolean =
        addToWatchlistCoroutine(syncManager, if (isShow) "show" else "movie", tmdbId)

    /**
     * A leading tv_ prefix is stripped before removal, whereas addToWatchlist passes the id
     * through unchanged.
     */
    suspend fun removeFromWatchlist(tmdbId: String, isShow: Boolean): Boolean =
        syncManager.removeFromWatchlistBody(if (isShow) "show" else "movie", tmdbId.removePrefix("tv_"))

    /**
     * Adds the local watched episodes of each show (TMDB show id to episodes) to the Trakt history
     * in one request; false when signed out, nothing maps, or the request fails.
     */
    suspend fun syncWatchedEpisodes(watched: Map<String, List<EpisodeEntity>>): Boolean {
        // When signed out, no request is made and the result is false.
        val token = authManager.getAccessToken() ?: return false
        // A key such as tv_42 becomes 42, and keys that are not integers after stripping skip that
        // show. Episodes are grouped by season, so S1E1, S1E2 and S2E1 become two season entries
        // with two episodes and one episode.
        val shows = watched.mapNotNull { (showId, episodes) ->
            val tmdbId = showId.removePrefix("tv_").toIntOrNull() ?: return@mapNotNull null
            SyncHistoryShow(ids = TraktIds(tmdb = tmdbId), seasons = episodes.groupBy { it.season }
                .map { (season, eps) -> SyncHistorySeason(season, eps.map { SyncHistoryEpisode(it.episode) }) })
        }
        // No request is sent when no show mapped, which includes an empty input map.
        if (shows.isEmpty()) return false
        // Only the HTTP status decides the result and the body is not read. Exceptions from the
        // call are not caught here and reach the caller.
        return traktApi.addToHistory("Bearer $token", SyncHistoryRequest(shows = shows)).isSuccessful
    }

    companion object {
        /**
         * The authorize and token URLs are public so that code outside this class can build the
         * OAuth flow.
         */
        const val AUTH_URL = "https://trakt.tv/oauth/authorize"
        private const val BASE_URL = "https://api.trakt.tv/"
        private const val REDIRECT_URI = "hegemonlauncher://auth/trakt"
        private const val REQUIRED_SCOPES = "checkin scrobble user history recommendations"
        const val TOKEN_URL = "https://api.trakt.tv/oauth/token"

        /**
         * Sent as the trakt-api-key header on every request and passed to the auth, content and
         * search managers.
         */
        internal val CLIENT_ID = "YOUR_TRAKT_CLIENT_ID"
        private val CLIENT_SECRET = "YOUR_TRAKT_CLIENT_SECRET"

        /** Genre name to TMDB movie genre id. */
        fun getGenreMap(): Map<String, Int> = movieGenreIdMap

        /**
         * Several names share an id: Music and Musical both map to 10402, and Sci-Fi and Science
         * Fiction both map to 878. Lookups need the exact, case-sensitive name.
         */
        val movieGenreIdMap = mapOf(
            "Action" to 28, "Adventure" to 12, "Animation" to 16, "Biography" to 18, "Comedy" to 35,
            "Crime" to 80, "Documentary" to 99, "Drama" to 18, "Family" to 10751, "Fantasy" to 14,
            "Film-Noir" to 80, "History" to 36, "Horror" to 27, "Music" to 10402, "Musical" to 10402,
            "Mystery" to 9648, "Romance" to 10749, "Sci-Fi" to 878, "Science Fiction" to 878,
            "Short" to 18, "Sport" to 18, "TV Movie" to 10770, "Thriller" to 53, "War" to 10752,
            "Western" to 37
        )

        /**
         * Some ids differ from the movie map for the same name. For example, Action is 10759 here
         * but 28 for movies, so callers must pick the map that matches the media type.
         */
        val tvGenreIdMap = mapOf(
            "Action" to 10759, "Adventure" to 10759, "Animation" to 16, "Comedy" to 35, "Crime" to 80,
            "Documentary" to 99, "Drama" to 18, "Family" to 10751, "Fantasy" to 10765, "Sci-Fi" to 10765,
            "Science Fiction" to 10765, "History" to 36, "Horror" to 10765, "Kids" to 10762,
            "Mystery" to 9648, "News" to 10763, "Reality" to 10764, "Romance" to 10749,
            "Soap" to 10766, "Talk" to 10767, "Thriller" to 9648, "War" to 10768, "Western" to 37
        )
    }
}
