/*
 * Wraps TraktService's Retrofit API in suspend calls that return Result. Each method runs inside
 * runCatching, takes its Authorization header from bearer() where the call needs one, and unwraps
 * the Response through result(), so a missing token, an HTTP error, a null body or a thrown
 * exception all arrive as a failed Result. Content ids passed in are TMDB numbers, optionally
 * prefixed "tv_", and become TraktIds through ids(). The clearPlayback methods list playback
 * entries first and then delete the matching ones one by one.
 */
package com.talvinex.hegemonlauncher.service

import android.content.Context
import com.talvinex.hegemonlauncher.service.traktservice.CollectedMovieItem
import com.talvinex.hegemonlauncher.service.traktservice.CollectedShowItem
import com.talvinex.hegemonlauncher.service.traktservice.LastActivitiesResponse
import com.talvinex.hegemonlauncher.service.traktservice.SearchResult
import com.talvinex.hegemonlauncher.service.traktservice.SyncHistoryMovie
import com.talvinex.hegemonlauncher.service.traktservice.SyncHistoryRequest
import com.talvinex.hegemonlauncher.service.traktservice.SyncHistoryResponse
import com.talvinex.hegemonlauncher.service.traktservice.SyncHistoryShow
import com.talvinex.hegemonlauncher.service.traktservice.SyncWatchlistItem
import com.talvinex.hegemonlauncher.service.traktservice.SyncWatchlistRequest
import com.talvinex.hegemonlauncher.service.traktservice.SyncWatchlistResponse
import com.talvinex.hegemonlauncher.service.traktservice.TraktEpisode
import com.talvinex.hegemonlauncher.service.traktservice.TraktHistoryItem
import com.talvinex.hegemonlauncher.service.traktservice.TraktIds
import com.talvinex.hegemonlauncher.service.traktservice.TraktMovie
import com.talvinex.hegemonlauncher.service.traktservice.TraktShow
import com.talvinex.hegemonlauncher.service.traktservice.WatchlistMovieItem
import com.talvinex.hegemonlauncher.service.traktservice.WatchlistShowItem
import com.talvinex.hegemonlauncher.service.traktservice.getPlaybackEpisodesFull
import com.talvinex.hegemonlauncher.service.traktservice.getPlaybackMoviesFull
import retrofit2.Response

/**
 * Thin Result-returning layer over the Trakt API for the sync manager. Every call needs a stored
 * access token; a missing token or a non-2xx reply gives a failed Result.
 */
class TraktClient(private val context: Context) {

    /** One entry of sync/playback (movie or episode), with the Trakt playback id. */
    data class PlaybackItem(
        val id: Long,
        val type: String,
        val progress: Float,
        val pausedAt: String?,
        val movie: TraktMovie? = null,
        val show: TraktShow? = null,
        val episode: TraktEpisode? = null
    )

    /**
     * Built on first use and reused by every later call on this client.
     */
    private val service by lazy { TraktService(context) }
    private val api get() = service.traktApi

    /**
     * With no stored token this throws, and the caller's runCatching turns that into a failed
     * Result before any request is sent.
     */
    private suspend fun bearer(): String =
        service.authManager.getAccessToken()?.let { "Bearer $it" } ?: throw IllegalStateException("Trakt not authorized")

    /**
     * A 2xx reply with no body also fails; a 204, for example, gives the message "Trakt HTTP 204".
     */
    private fun <T> Response<T>.result(): Result<T> {
        val body = body()
        return if (isSuccessful && body != null) Result.success(body)
        else Result.failure(IllegalStateException("Trakt HTTP ${code()}"))
    }

    /**
     * "tv_1399" and "1399" both give TMDB id 1399; a value that is not a number gives a null TMDB
     * id instead of an error.
     */
    private fun ids(id: String) = TraktIds(tmdb = id.removePrefix("tv_").toIntOrNull())

    /**
     * Any type other than "movie" is sent as a show.
     */
    suspend fun addToHistory(id: String, type: String): Result<SyncHistoryResponse> = runCatching {
        val request = if (type == "movie") SyncHistoryRequest(movies = listOf(SyncHistoryMovie(ids(id))))
        else SyncHistoryRequest(shows = listOf(SyncHistoryShow(ids = ids(id))))
        api.addToHistory(bearer(), request).result().getOrThrow()
    }

    suspend fun removeFromHistory(id: String, type: String): Result<SyncHistoryResponse> = runCatching {
        val request = if (type == "movie") SyncHistoryRequest(movies = listOf(SyncHistoryMovie(ids(id))))
        else SyncHistoryRequest(shows = listOf(SyncHistoryShow(ids = ids(id))))
        api.removeHistory(bearer(), request).result().getOrThrow()
    }

    /**
     * Search by TMDB id passes no Authorization header, so it runs without calling bearer().
     */
    suspend fun lookupMovieByTmdbId(tmdbId: String): Result<List<SearchResult>> = runCatching {
        api.getSearchById("tmdb", tmdbId, "movie").result().getOrThrow()
    }

    suspend fun lookupShowByTmdbId(tmdbId: String): Result<List<SearchResult>> = runCatching {
        api.getSearchById("tmdb", tmdbId, "show").result().getOrThrow()
    }

    /** The episode of a show (by Trakt id, else TMDB id) at the given season and number. */
    suspend fun lookupEpisodeByShowIdAndNumbers(showIds: TraktIds, season: Int, episode: Int): Result<SearchResult> = runCatching {
        // Prefers the Trakt numeric id, then the slug, then the TMDB id; with none of them it
        // fails before any request.
        val showId = showIds.trakt?.toString() ?: showIds.slug ?: showIds.tmdb?.toString()
            ?: throw IllegalArgumentException("No show id")
        val episodes = api.getSeasonEpisodes(showId, season).result().getOrThrow()
        // An episode number missing from the season fails with a message such as "S2E5".
        val match = episodes.firstOrNull { it.number == episode } ?: throw NoSuchElementException("S${season}E$episode")
        SearchResult(episode = match)
    }

    suspend fun getWatchedHistory(type: String, limit: Int, page: Int, includeTotal: Boolean): Result<List<TraktHistoryItem>> = runCatching {
        // "all" becomes a null type, so the request has no type filter; includeTotal true sends
        // "full" as the last argument, false sends null.
        api.getHistory(bearer(), type.takeIf { it != "all" }, limit, page, if (includeTotal) "full" else null).result().getOrThrow()
    }

    /** History entries since [startAt] (first page of [limit]). */
    suspend fun getWatchedHistoryIncremental(type: String, startAt: String, limit: Int): Result<List<TraktHistoryItem>> =
        getWatchedHistory(type, limit, 1, false).map { items -> items.filter { it.watchedAt >= startAt } }

    /**
     * Movies are fetched before episodes with the same limit and page, so one call can return up
     * to twice limit items, movies first. A failure in either request fails the whole Result.
     */
    suspend fun getPlaybackProgress(limit: Int, page: Int): Result<List<PlaybackItem>> = runCatching {
        val auth = bearer()
        val movies = api.getPlaybackMovies(auth, "full", limit, page).result().getOrThrow()
            .map { PlaybackItem(it.id, "movie", it.progress, it.pausedAt, movie = it.movie) }
        val episodes = api.getPlaybackEpisodes(auth, "full", limit, page).result().getOrThrow()
            .map { PlaybackItem(it.id, "episode", it.progress, it.pausedAt, show = it.show, episode = it.episode) }
        movies + episodes
    }

    suspend fun getShowsInProgress(): Result<List<TraktShow>> = runCatching {
        // distinctBy keeps one entry per show when several of its episodes have progress; the
        // first entry of each show wins.
        api.getPlaybackEpisodesFull(bearer(), null).result().getOrThrow().map { it.show }.distinctBy { it.ids?.trakt }
    }

    suspend fun getMoviesInProgress(): Result<List<TraktMovie>> = runCatching {
        // Movies are not de-duplicated.
        api.getPlaybackMoviesFull(bearer(), null).result().getOrThrow().map { it.movie }
    }

    suspend fun getCollectionShows(): Result<List<CollectedShowItem>> = runCatching {
        api.getCollectedShows(bearer(), "full").result().getOrThrow()
    }

    suspend fun getCollectionMovies(): Result<List<CollectedMovieItem>> = runCatching {
        api.getCollectedMovies(bearer(), "full").result().getOrThrow()
    }

    suspend fun getLastActivities(): Result<LastActivitiesResponse> = runCatching {
        api.getLastActivities(bearer()).result().getOrThrow()
    }

    suspend fun getWatchlistMovies(): Result<List<WatchlistMovieItem>> = runCatching {
        api.getWatchlistMovies(bearer()).result().getOrThrow()
    }

    suspend fun getWatchlistShows(): Result<List<WatchlistShowItem>> = runCatching {
        api.getWatchlistShows(bearer()).result().getOrThrow()
    }

    suspend fun addToWatchlist(id: String, type: String): Result<SyncWatchlistResponse> = runCatching {
        api.addToWatchlist(bearer(), watchlistRequest(id, type)).result().getOrThrow()
    }

    suspend fun removeFromWatchlist(traktId: String, type: String): Result<SyncWatchlistResponse> = runCatching {
        api.removeFromWatchlist(bearer(), watchlistRequest(traktId, type)).result().getOrThrow()
    }

    /**
     * Both branches carry only the TMDB id built by ids(); any type other than "movie" goes into
     * the shows list.
     */
    private fun watchlistRequest(id: String, type: String) =
        if (type == "movie") SyncWatchlistRequest(movies = listOf(SyncWatchlistItem(ids(id))))
        else SyncWatchlistRequest(shows = listOf(SyncWatchlistItem(ids(id))))

    /**
     * Lists all episode playback entries with no extended, limit or page argument, then deletes
     * each one whose episode Trakt id matches.
     */
    suspend fun clearPlaybackForEpisode(traktEpisodeId: Int): Result<Unit> = runCatching {
        val auth = bearer()
        api.getPlaybackEpisodes(auth, null, null, null).result().getOrThrow()
            .filter { it.episode.ids?.trakt == traktEpisodeId }
            .forEach { api.deletePlayback(auth, it.id) }
    }

    suspend fun clearPlaybackForSeason(showId: String, seasonNumber: Int): Result<Unit> = runCatching {
        val auth = bearer()
        // "tv_1399" gives 1399, which is compared against each entry's show TMDB id together with
        // the season number.
        val tmdb = showId.removePrefix("tv_").toIntOrNull()
        api.getPlaybackEpisodes(auth, null, null, null).result().getOrThrow()
            .filter { it.show.ids?.tmdb == tmdb && it.episode.season == seasonNumber }
            .forEach { api.deletePlayback(auth, it.id) }
    }

    suspend fun clearPlaybackForMovie(tmdbId: String): Result<Unit> = runCatching {
        val auth = bearer()
        // Matches entries whose movie TMDB id equals the parsed number, then deletes them one at a
        // time.
        val tmdb = tmdbId.toIntOrNull()
        api.getPlaybackMovies(auth, null, null, null).result().getOrThrow()
            .filter { it.movie.ids?.tmdb == tmdb }
            .forEach { api.deletePlayback(auth, it.id) }
    }
}
