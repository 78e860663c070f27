/*
 * Adapts Trakt service calls to the SyncProvider contract by turning Trakt movie, show, progress
 * and activity records into the app's TMDB-keyed models and wrapping each outcome in a SyncResult.
 * Most methods switch to AppDispatchers.IO, catch exceptions and return SyncResult.Error instead
 * of throwing, and report empty outcomes as NoChanges(0). History writes first resolve Trakt ids,
 * through traktService.syncManager for movies and through traktService.syncWatchlist for shows and
 * anime, before calling the sync manager. Records without a TMDB id are dropped, and missing or
 * unparsable timestamps fall back to the current time. Progress writes go through the scrobble
 * manager as pause scrobbles.
 */
package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.service.traktservice.rateOnTraktBody
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.service.traktservice.getMoviesInProgressRaw
import com.talvinex.hegemonlauncher.service.traktservice.getShowsInProgressWithEpisodes as getShowProgressEntries
import com.talvinex.hegemonlauncher.sync.models.LastActivitiesResponse
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.models.WatchedEpisode
import com.talvinex.hegemonlauncher.sync.models.WatchedItem
import com.talvinex.hegemonlauncher.sync.models.WatchedShow
import com.talvinex.hegemonlauncher.util.AppDispatchers
import java.time.Instant
import kotlinx.coroutines.withContext

/**
 * Trakt implementation of [SyncProvider].
 *
 * Uses TraktService for API calls.
 */
class TraktSyncProvider(
        private val traktService: TraktService
) : SyncProvider {

    /**
     * Copied into providerName on every ProgressItem, WatchedItem and WatchedShow built below.
     */
    override val name: String = "Trakt"

    companion object {
        private const val TAG = "TraktSyncProvider"

        /**
         * Flattens the service's nested per-category timestamps into the flat sync model; when a
         * category object such as movies or episodes is null, the safe calls leave all of its
         * fields null instead of failing.
         */
        fun mapLastActivities(response: com.talvinex.hegemonlauncher.service.traktservice.LastActivitiesResponse): LastActivitiesResponse {
            return LastActivitiesResponse(
                all = response.all,
                movies_watched_at = response.movies?.watched_at,
                movies_paused_at = response.movies?.paused_at,
                movies_rated_at = response.movies?.rated_at,
                movies_collected_at = response.movies?.collected_at,
                episodes_watched_at = response.episodes?.watched_at,
                episodes_paused_at = response.episodes?.paused_at,
                episodes_rated_at = response.episodes?.rated_at,
                shows_watchlisted_at = response.shows?.watchlisted_at,
                lists_updated_at = response.lists?.updated_at,
                account_settings_at = response.account?.updated_at,
                null,
                ""
            )
        }
    }

    /** Parse ISO-8601 date string to epoch millis, returning null on failure. */
    private fun parseIsoToEpochMillis(s: String?): Long? {
        // Null or blank input returns null before parsing, and any parse exception also yields
        // null, so callers can chain an elvis fallback.
        if (s.isNullOrBlank()) return null
        return try { Instant.parse(s).toEpochMilli() } catch (_: Exception) { null }
    }

    /**
     * Sends a removal only when the lookup yields ids with a non-null trakt value; otherwise no
     * request is made, and Success(Unit) is returned in both cases.
     */
    override suspend fun removeFromHistory(tmdbId: Int, mediaType: MediaType): SyncResult<Unit> = withContext(AppDispatchers.IO) {
        try {
            // Movies are looked up through the sync manager, shows through the service
            val ids = when (mediaType) {
                MediaType.MOVIE -> traktService.syncManager.lookupMovieByTmdbId(tmdbId.toString())
                MediaType.TV_SHOW -> traktService.syncWatchlist(tmdbId.toString())
                MediaType.ANIME -> traktService.syncWatchlist(tmdbId.toString())
            }
            if (ids != null && ids.trakt != null) {
                // Anime is sent with the same "show" type string as TV shows.
                val type = when (mediaType) {
                    MediaType.MOVIE -> "movie"
                    MediaType.TV_SHOW, MediaType.ANIME -> "show"
                }
                traktService.syncManager.removeFromHistory(ids.trakt.toString(), type)
            }
            SyncResult.Success(Unit)
        } catch (e: Exception) {
            SyncResult.Error(e)
        }
    }

    /**
     * Combines movie progress and show progress into one list, with movies first; both fetches run
     * before any mapping, so an exception from either one turns the whole call into Error.
     */
    override suspend fun getInProgress(): SyncResult<List<ProgressItem>> = withContext(AppDispatchers.IO) {
        try {
            val movieProgress = traktService.syncManager.getMoviesInProgressRaw(500)
            val showProgress = traktService.syncManager.getShowProgressEntries(500)

            val items = ArrayList<ProgressItem>()

            for (mp in movieProgress) {
                // Movie entries without a TMDB id are skipped, because every ProgressItem is keyed
                // by tmdbId.
                val tmdbId = mp.movie.ids.tmdb ?: continue

                items.add(
                    ProgressItem(
                        tmdbId = tmdbId,
                        title = mp.movie.title,
                        progress = mp.progress.toDouble(),
                        updatedAt = parseIsoToEpochMillis(mp.pausedAt) ?: System.currentTimeMillis(),
                        mediaType = MediaType.MOVIE,
                        providerId = mp.movie.ids.trakt?.toString(),
                        providerName = name,
                        progressId = mp.id.toString(),
                        runtime = mp.movie.runtime,
                        imdbId = mp.movie.ids.imdb
                    )
                )
            }

            for (sp in showProgress) {
                // Show entries take season and episode from the paused episode and are always
                // tagged TV_SHOW; they have no runtime, and a missing title becomes an empty
                // string.
                val tmdbId = sp.show.ids?.tmdb ?: continue

                items.add(
                    ProgressItem(
                        tmdbId = tmdbId,
                        title = sp.show.title ?: "",
                        progress = sp.progress.toDouble(),
                        updatedAt = parseIsoToEpochMillis(sp.pausedAt) ?: System.currentTimeMillis(),
                        mediaType = MediaType.TV_SHOW,
                        seasonNumber = sp.episode.season,
                        episodeNumber = sp.episode.number,
                        providerId = sp.show.ids?.trakt?.toString(),
                        providerName = name,
                        progressId = sp.id.toString(),
                        runtime = null,
                        imdbId = sp.show.ids?.imdb
                    )
                )
            }
            // NoChanges also results when entries came back but every one of them lacked a TMDB
            // id.
            if (items.isEmpty()) SyncResult.NoChanges(0) else SyncResult.Success(items)
        } catch (e: Exception) {
            SyncResult.Error(e)
        }
    }

    /**
     * Uses the same id resolution and send-only-when-found rule as removeFromHistory, but adds the
     * item to history instead of removing it.
     */
    override suspend fun markAsWatched(tmdbId: Int, mediaType: MediaType, watchedAt: Long): SyncResult<Unit> = withContext(AppDispatchers.IO) {
        try {
            // Movies are looked up through the sync manager, shows through the service
            val ids = when (mediaType) {
                MediaType.MOVIE -> traktService.syncManager.lookupMovieByTmdbId(tmdbId.toString())
                MediaType.TV_SHOW -> traktService.syncWatchlist(tmdbId.toString())
                MediaType.ANIME -> traktService.syncWatchlist(tmdbId.toString())
            }
            if (ids != null && ids.trakt != null) {
                val type = when (mediaType) {
                    MediaType.MOVIE -> "movie"
                    MediaType.TV_SHOW, MediaType.ANIME -> "show"
                }
                traktService.syncManager.addToHistory(ids.trakt.toString(), type)
            }
            SyncResult.Success(Unit)
        } catch (e: Exception) {
            SyncResult.Error(e)
        }
    }

    /**
     * Makes no Trakt request and reports NoChanges(0).
     */
    override suspend fun markEpisodeWatched(showId: Int, season: Int, episode: Int, watchedAt: Long): SyncResult<Unit> = SyncResult.NoChanges(0)

    override suspend fun bulkMarkAsWatched(
        movies: List<WatchedItem>,
        shows: List<WatchedShow>
    ): SyncResult<Int> = withContext(AppDispatchers.IO) {
        try {
            // Returns early so that no bulk request is sent when both lists are empty.
            if (movies.isEmpty() && shows.isEmpty()) return@withContext SyncResult.NoChanges(0)
            val movieIds = movies.map { it.tmdbId }
            val showIds = shows.map { it.tmdbId }
            // The TMDB ids go out as strings in two separate lists; the count reported afterwards
            // is the number of inputs, not a count confirmed by Trakt.
            traktService.syncManager.addToHistoryBulk(ArrayList(movieIds.map { it.toString() }), ArrayList(showIds.map { it.toString() }))
            val count = movieIds.size + showIds.size
            if (count > 0) SyncResult.Success(count) else SyncResult.NoChanges(0)
        } catch (e: Exception) {
            SyncResult.Error(e)
        }
    }

    /**
     * Any exception from the authorization check is reported as not authenticated rather than
     * being propagated.
     */
    override suspend fun isAuthenticated(): Boolean = withContext(AppDispatchers.IO) {
        try {
            traktService.isAuthorized()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * An empty raw response gives NoChanges, but if entries were returned and all of them were
     * filtered out, the result is Success with an empty list.
     */
    override suspend fun getWatchedMovies(): SyncResult<List<WatchedItem>> = withContext(AppDispatchers.IO) {
        try {
            val items = traktService.syncManager.getWatchedMovies()
            if (items.isEmpty()) SyncResult.NoChanges(0)
            else SyncResult.Success(items.mapNotNull { watched ->
                val movie = watched.movie ?: return@mapNotNull null
                // Entries with no movie object or no TMDB id are dropped by mapNotNull.
                val tmdb = movie.ids.tmdb ?: return@mapNotNull null
                WatchedItem(
                    tmdbId = tmdb,
                    title = movie.title,
                    watchedAt = parseIsoToEpochMillis(watched.lastWatchedAt) ?: System.currentTimeMillis(),
                    type = MediaType.MOVIE,
                    providerId = movie.ids.trakt?.toString(),
                    providerName = name,
                    imdbId = movie.ids.imdb
                )
            })
        } catch (e: Exception) {
            SyncResult.Error(e)
        }
    }

    /**
     * Walks each watched show's seasons and episodes into WatchedEpisode records and skips shows
     * that have no show object or no TMDB id.
     */
    override suspend fun getWatchedShows(): SyncResult<List<WatchedShow>> = withContext(AppDispatchers.IO) {
        try {
            val watched = traktService.syncManager.getWatchedShows()
            if (watched.isEmpty()) return@withContext SyncResult.NoChanges(0)

            val shows = watched.mapNotNull { watchedShow ->
                val traktShow = watchedShow.show ?: return@mapNotNull null
                val showTmdb = traktShow.ids?.tmdb ?: return@mapNotNull null

                val episodes = ArrayList<WatchedEpisode>()

                // Null seasons or null episode lists are treated as empty, and seasons or episodes
                // without a number are skipped, so a show can end up with zero episodes.
                for (season in watchedShow.seasons ?: emptyList()) {
                    val seasonNum = season.number ?: continue
                    for (episode in season.episodes ?: emptyList()) {
                        val epNum = episode.number ?: continue
                        // watchedAt tries the episode's timestamp first, then the show's, then the
                        // current time.
                        episodes.add(
                            WatchedEpisode(
                                // Per-episode id derived from show, season and episode numbers
                                episodeId = "${showTmdb}_${seasonNum}_$epNum".hashCode(),
                                season = seasonNum,
                                episode = epNum,
                                watchedAt = parseIsoToEpochMillis(episode.lastWatchedAt)
                                    ?: parseIsoToEpochMillis(watchedShow.lastWatchedAt)
                                    ?: System.currentTimeMillis(),
                                null
                            )
                        )
                    }
                }

                // Both watchedEpisodes and totalEpisodes are set to the number of episodes
                // collected above.
                WatchedShow(
                    tmdbId = showTmdb,
                    title = traktShow.title ?: "",
                    watchedEpisodes = episodes.size,
                    totalEpisodes = episodes.size,
                    lastWatchedAt = parseIsoToEpochMillis(watchedShow.lastWatchedAt) ?: System.currentTimeMillis(),
                    providerId = traktShow.ids?.trakt?.toString(),
                    providerName = name,
                    episodes = episodes,
                    imdbId = traktShow.ids?.imdb
                )
            }
            // Returns Success even when every show was filtered out, unlike the NoChanges given
            // for an empty raw response.
            SyncResult.Success(shows)
        } catch (e: Exception) {
            SyncResult.Error(e)
        }
    }

    /**
     * Makes no Trakt request and reports NoChanges(0).
     */
    override suspend fun markShowWatched(showId: Int, season: Int, watchedAt: Long): SyncResult<Unit> {
        return SyncResult.NoChanges(0)
    }

    /**
     * toInt truncates the rating, so 7.9 is sent as 7; the Boolean argument is true only for
     * MOVIE, and a false return from the call becomes an Error carrying the TMDB id.
     */
    override suspend fun setRating(tmdbId: Int, mediaType: MediaType, rating: Double, season: Int?, episode: Int?): SyncResult<Unit> = withContext(AppDispatchers.IO) {
        try {
            val ok = traktService.syncManager.rateOnTraktBody(tmdbId, mediaType == MediaType.MOVIE, rating.toInt(), season, episode)
            if (ok) SyncResult.Success(Unit) else SyncResult.Error(Exception("Trakt rating failed for tmdbId=$tmdbId"))
        } catch (e: Exception) {
            SyncResult.Error(e)
        }
    }

    /**
     * Always sends a PAUSE scrobble; the progress is clamped, so 120.0 is sent as 100f and -5.0 as
     * 0f.
     */
    override suspend fun updateProgress(tmdbId: Int, mediaType: MediaType, progress: Double, seasonNumber: Int?, episodeNumber: Int?): SyncResult<Unit> = withContext(AppDispatchers.IO) {
        try {
            val percent = progress.toFloat().coerceIn(0f, 100f)
            val action = ScrobbleAction.PAUSE
            when (mediaType) {
                MediaType.MOVIE -> {
                    // Movies are scrobbled by TMDB id directly, without the id lookup that
                    // episodes need.
                    val ok = traktService.scrobbleManager.scrobbleMovie(tmdbId, percent, action)
                    if (ok) SyncResult.Success(Unit)
                    else SyncResult.Error(Exception("Trakt scrobbleMovie returned false for tmdbId=$tmdbId"))
                }
                MediaType.TV_SHOW, MediaType.ANIME -> {
                    // An episode scrobble needs both numbers; if either one is missing, the call
                    // returns NoChanges before any lookup or request.
                    val season = seasonNumber ?: return@withContext SyncResult.NoChanges(0)
                    val episode = episodeNumber ?: return@withContext SyncResult.NoChanges(0)
                    // Resolves the show's ids so the episode can be scrobbled against them; a
                    // failed lookup is an Error, not NoChanges.
                    val ids = traktService.syncWatchlist(tmdbId.toString())
                        ?: return@withContext SyncResult.Error(Exception("Trakt: show not found for tmdbId=$tmdbId"))
                    val ok = traktService.scrobbleManager.scrobbleEpisode(ids, season, episode, percent, action)
                    if (ok) SyncResult.Success(Unit)
                    else SyncResult.Error(Exception("Trakt scrobbleEpisode returned false for tmdbId=$tmdbId S${season}E${episode}"))
                }
            }
        } catch (e: Exception) {
            SyncResult.Error(e)
        }
    }

    /**
     * Unwraps the sync manager's Result. A failure becomes Error, a successful value is mapped
     * through mapLastActivities, and a null value becomes NoChanges(0).
     */
    override suspend fun getLastActivities(): SyncResult<*> = withContext(AppDispatchers.IO) {
        try {
            val result = traktService.syncManager.getLastActivities()
            // A throwable that is not an Exception is wrapped in one, because SyncResult.Error is
            // built from an Exception here.
            result.exceptionOrNull()?.let { return@withContext SyncResult.Error(it as? Exception ?: Exception(it)) }
            val response = result.getOrNull()
            if (response != null) {
                SyncResult.Success(mapLastActivities(response))
            } else {
                SyncResult.NoChanges(0)
            }
        } catch (e: Exception) {
            SyncResult.Error(e)
        }
    }
}
