package com.talvinex.hegemonlauncher.sync.providers

import android.content.Context
import com.talvinex.hegemonlauncher.api.simkl.SimklAddRatingsRequest
import com.talvinex.hegemonlauncher.api.simkl.SimklApi
import com.talvinex.hegemonlauncher.api.simkl.SimklAuthManager
import com.talvinex.hegemonlauncher.api.simkl.SimklIds
import com.talvinex.hegemonlauncher.sync.SimklSyncEngine
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.models.WatchedItem
import com.talvinex.hegemonlauncher.sync.models.WatchedShow
import com.talvinex.hegemonlauncher.sync.syncInProgressMovies
import com.talvinex.hegemonlauncher.sync.syncInProgressShows
import com.talvinex.hegemonlauncher.util.AppLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt

/**
 * SIMKL implementation of [SyncProvider]. Reads go through [SimklSyncEngine]; writes call the
 * SIMKL API with the stored token (see the pieces in this package: markAsWatched, markAsUnwatched,
 * markEpisodeAsWatched, markSeasonAsWatched, updateProgress, bulkMarkAsWatchedInvoke).
 */
class SimklSyncProvider(
    internal val context: Context,
    internal val simklApi: SimklApi,
    internal val authManager: SimklAuthManager,
    internal val syncEngine: SimklSyncEngine,
) : SyncProvider {

    companion object {
        /** Last pause scrobble per item key, so repeats within a short window are skipped. */
        internal val lastProgressByKey = ConcurrentHashMap<String, ProgressGuard>()

        data class ProgressGuard(val timestampMs: Long, val progress: Double)

        /** A short "caller <- caller" chain for scrobble logs. */
        fun callerChain(): String =
            Throwable().stackTrace.drop(2).take(3).joinToString(" <- ") { "${it.className.substringAfterLast('.')}.${it.methodName}" }
    }

    internal val TAG = "SimklProvider"
    internal val clientId: String get() = authManager.clientId

    /** Hash of the last bulk history body to the time it was sent. */
    internal val lastHistoryPushByHash = ConcurrentHashMap<String, Long>()

    override val name: String = "Simkl"

    internal fun simklIdsFromTmdb(tmdbId: Int, imdbId: String? = null): SimklIds = SimklIds(tmdb = tmdbId, imdb = imdbId)

    internal fun buildSimklIds(tmdbId: Int, imdbId: String?, simklId: String?): SimklIds =
        SimklIds(simkl = simklId?.toIntOrNull(), tmdb = tmdbId, imdb = imdbId)

    /** ISO-8601 UTC time; values below 1e11 are taken as epoch seconds (the interface default). */
    internal fun epochMillisToString(epoch: Long): String {
        val millis = if (epoch < 100_000_000_000L) epoch * 1000 else epoch
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(millis))
    }

    override suspend fun isAuthenticated(): Boolean {
        return authManager.isAuthenticated()
    }

    override suspend fun getWatchedMovies(): SyncResult<List<WatchedItem>> =
        syncEngine.syncWatchedMoviesIncremental(false)

    /** Watched episodes grouped into one entry per show, dated by the latest watch. */
    override suspend fun getWatchedShows(): SyncResult<List<WatchedShow>> =
        when (val result = syncEngine.syncWatchedShowsIncremental(false)) {
            is SyncResult.Success -> SyncResult.Success(
                result.data.groupBy { it.tmdbId }.map { (tmdbId, items) ->
                    WatchedShow(
                        tmdbId = tmdbId,
                        title = items.first().title,
                        watchedEpisodes = items.size,
                        totalEpisodes = 0,
                        lastWatchedAt = items.maxOf { it.watchedAt },
                        providerId = items.first().providerId,
                        providerName = name,
                        imdbId = items.first().imdbId,
                    )
                }
            )
            is SyncResult.Error -> SyncResult.Error(result.exception)
            is SyncResult.NoChanges -> SyncResult.NoChanges(result.lastSyncAt)
        }

    /**
     * A movie Error returns before shows are fetched. Any other non-Success movie result returns the
     * shows result unchanged.
     */
    override suspend fun getInProgress(): SyncResult<List<ProgressItem>> {
        return when (val moviesResult = syncEngine.syncInProgressMovies()) {
            is SyncResult.Error -> moviesResult
            is SyncResult.Success -> {
                // A show result that is neither Success nor Error keeps the movie list alone.
                when (val showsResult = syncEngine.syncInProgressShows()) {
                    is SyncResult.Error -> showsResult
                    is SyncResult.Success -> SyncResult.Success(moviesResult.data + showsResult.data)
                    else -> SyncResult.Success(moviesResult.data)
                }
            }
            else -> syncEngine.syncInProgressShows()
        }
    }

    override suspend fun getLastActivities(): SyncResult<*> = try {
        val auth = authManager.getAuthorizationHeader()
            ?: return SyncResult.Error<Unit>(IllegalStateException("Simkl user not authenticated"))
        SyncResult.Success(simklApi.getActivities(auth, clientId))
    } catch (e: Exception) {
        SyncResult.Error<Unit>(e)
    }

    override suspend fun markAsWatched(tmdbId: Int, mediaType: MediaType, watchedAt: Long): SyncResult<Unit> =
        markAsWatched(mediaType, tmdbId, watchedAt)

    override suspend fun markEpisodeWatched(showId: Int, season: Int, episode: Int, watchedAt: Long): SyncResult<Unit> =
        markEpisodeAsWatched(showId, season, episode, watchedAt)

    override suspend fun markShowWatched(showId: Int, season: Int, watchedAt: Long): SyncResult<Unit> =
        markSeasonAsWatched(showId, season, watchedAt)

    override suspend fun bulkMarkAsWatched(movies: List<WatchedItem>, shows: List<WatchedShow>): SyncResult<Int> =
        bulkMarkAsWatchedInvoke(movies, shows)

    override suspend fun updateProgress(
        tmdbId: Int,
        mediaType: MediaType,
        progress: Double,
        seasonNumber: Int?,
        episodeNumber: Int?,
    ): SyncResult<Unit> = updateProgress(progress, mediaType, tmdbId, seasonNumber, episodeNumber)

    /** Rates a movie, show or anime (1-10); season and episode are not sent. */
    override suspend fun setRating(
        tmdbId: Int,
        mediaType: MediaType,
        rating: Double,
        season: Int?,
        episode: Int?,
    ): SyncResult<Unit> = try {
        val auth = authManager.getAuthorizationHeader()
            ?: return SyncResult.Error(IllegalStateException("Simkl user not authenticated"))
        val value = rating.roundToInt().coerceIn(1, 10)
        val ratedAt = epochMillisToString(System.currentTimeMillis())
        val ids = simklIdsFromTmdb(tmdbId)
        val request = when (mediaType) {
            MediaType.MOVIE -> SimklAddRatingsRequest(movies = listOf(SimklAddRatingsRequest.SimklRatingMovie(ids, value, ratedAt)))
            MediaType.TV_SHOW -> SimklAddRatingsRequest(shows = listOf(SimklAddRatingsRequest.SimklRatingShow(ids, value, ratedAt)))
            MediaType.ANIME -> SimklAddRatingsRequest(anime = listOf(SimklAddRatingsRequest.SimklRatingShow(ids, value, ratedAt)))
        }
        simklApi.addRatings(request, auth, clientId)
        SyncResult.Success(Unit)
    } catch (e: Exception) {
        AppLogger.e("SimklApi", "Failed to set rating tmdbId=$tmdbId", e)
        SyncResult.Error(e)
    }

    override suspend fun removeFromHistory(tmdbId: Int, mediaType: MediaType): SyncResult<Unit> =
        markAsUnwatched(tmdbId, mediaType)
}
