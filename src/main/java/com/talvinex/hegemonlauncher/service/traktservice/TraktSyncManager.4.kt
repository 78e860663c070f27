/*
 * Connects the app's local library to a Trakt account: it reads the watched, playback and calendar
 * data over the Trakt API and writes it into local storage through MediaStatusRepository, the
 * episode DAO and Watch Next, and it passes history, watchlist and playback changes on to
 * TraktClient. Full watched lists come through fetchAllWatchedPages, which the show and movie sync
 * methods use before turning each item into a placeholder MovieEntity through createMediaEntity.
 * syncHistoryToDatabase runs the show sync before the movie sync, and most public methods move
 * their work onto AppDispatchers.IO. processUpNextForAllShows asks Trakt for the next episode of
 * each given show, then adds shows airing soon from the calendar, whose ids are kept in two
 * volatile fields and reused for six hours.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import android.content.Context
import android.util.LruCache
import com.talvinex.hegemonlauncher.database.EpisodeEntity
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.database.SeasonDao
import com.talvinex.hegemonlauncher.repository.WatchNextRepository
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.TraktClient
import com.talvinex.hegemonlauncher.service.movieservice.EpisodeResponse
import com.talvinex.hegemonlauncher.sync.ProgressOwner
import com.talvinex.hegemonlauncher.sync.ProgressOwnerPreferences
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class TraktSyncManager(
    internal val context: Context,
    internal val traktApi: TraktApi,
    private val authManager: TraktAuthManager,
    private val traktClient: TraktClient
) {
    companion object {
        const val SYNC_FAILED = -1
        const val WATCHED_FULL_PAGE_LIMIT = 250
        const val WATCHED_MAX_PAGE_LIMIT = 250
        const val WATCHED_PROGRESS_PAGE_LIMIT = 100
    }

    /**
     * Reads every page of a /watched/ endpoint. Stops on the last page reported by the
     * pagination headers, or on a short or empty page when the headers are missing.
     */
    @Throws(TraktApiException::class)
    internal suspend fun <T> fetchAllWatchedPages(
        type: String,
        limit: Int,
        load: suspend (limit: Int, page: Int) -> Response<List<T>>
    ): List<T> {
        // Items from every page are gathered in the order the pages are read, and the whole list
        // is returned only after the last page.
        val items = mutableListOf<T>()
        var page = 1
        // Read only from the first response's headers; it stays null when the server sends no page
        // count, and then the size of each page decides when to stop.
        var pageCount: Int? = null

        while (true) {
            // Checked before every request, so a cancelled caller stops between pages instead of
            // loading the rest.
            coroutineContext.ensureActive()
            val resp = load(limit, page)
            if (!resp.isSuccessful) {
                // Reading the error body can itself throw; that is swallowed so the exception
                // below still carries the status code and the number of items read so far.
                val errBody = try {
                    resp.errorBody()?.string()
                } catch (e: Exception) {
                    null
                }
                AppLogger.d(
                    TAG,
                    "GET /watched/$type failed at page $page/$pageCount: " +
                        "${resp.code()} items=${items.size} body=${errBody ?: ""}"
                )
                // Any non-success page aborts the whole read, and the items already read are
                // dropped; callers see only the exception.
                throw TraktApiException(
                    "/watched/$type a picat la pagina $page cu ${resp.code()} (${items.size} elemente citite până acum): $errBody"
                )
            }
            // A missing body counts as an empty page, which ends the loop below.
            val pageItems = resp.body() ?: emptyList()
            items += pageItems

            if (pageCount == null) {
                val headers = resp.headers()
                // OkHttp header lookup ignores case, so these lowercase names match the same
                // headers that getInProgress reads in mixed case.
                pageCount = headers["x-pagination-page-count"]?.toIntOrNull()
                val itemCount = headers["x-pagination-item-count"]?.toIntOrNull()
                AppLogger.d(TAG, "GET /watched/$type page 1: items=${pageItems.size} pageCount=$pageCount totalItems=$itemCount limit=$limit")
            }

            AppLogger.d(
                TAG,
                "GET /watched/$type page $page/${pageCount ?: "?"}: items=${pageItems.size} total=${items.size} limit=$limit"
            )

            // With headers giving pageCount = 3, pages 1, 2 and 3 are read and the loop stops once
            // page is 3. Without headers and limit 250, a page of 250 items asks for the next page
            // and a page of 120 stops; when the total is an exact multiple of 250, one extra
            // request returns an empty page.
            val shouldContinue = when {
                pageCount != null -> page < pageCount
                else -> pageItems.size >= limit
            }
            // An empty page stops the loop even when the header promises more pages, so a wrong
            // page count cannot keep it requesting empty pages.
            if (pageItems.isEmpty() || !shouldContinue) {
                break
            }
            page += 1
        }

        return items
    }

    /**
     * A null token means no signed-in account; the callers below then return an empty list, null
     * or Unknown without making a request.
     */
    internal suspend fun getAccessToken(): String? = authManager.getAccessToken()

    internal val TAG = "TraktSyncManager"
    internal val tag: String get() = TAG
    /**
     * Six hours, 6 × 60 × 60 × 1000 = 21,600,000 ms, during which a non-empty calendar candidate
     * set is reused without a new request.
     */
    private val UPNEXT_CALENDAR_REFRESH_INTERVAL_MS = 6 * 60 * 60 * 1000L
    /**
     * Number of days, starting today, that the calendar request covers.
     */
    private val UPNEXT_CALENDAR_WINDOW_DAYS = 30
    /**
     * Upper bound on how many calendar shows processUpNextForAllShows adds beyond the shows it was
     * given.
     */
    private val UPNEXT_CALENDAR_MAX_INJECTED_SHOWS = 50
    /**
     * Holds at most 100 entries; once it is full, the least recently used entry is evicted.
     */
    internal val tmdbShowCache = LruCache<String, TmdbShowSeasonInfo>(100)

    /**
     * Volatile so that a set written on one IO thread is seen by callers on other threads; it is
     * replaced only after a successful calendar read.
     */
    @Volatile
    private var cachedCalendarCandidateShowIds: Set<String> = emptySet()

    /**
     * Set together with the candidate set, and only on success, so a failed read leaves the
     * six-hour window measured from the last good read.
     */
    @Volatile
    private var lastCalendarCandidatesFetchAt: Long = 0L

    @Volatile
    private var ongoingSyncJob: Job? = null

    data class TmdbShowSeasonInfo(
        val tmdbId: String,
        val seasons: Map<Int, Int>
    )

    /**
     * Completed covers both an empty next episode from Trakt and one with a non-positive season or
     * number; Unknown covers a missing token, a missing Trakt id, a failed request and any error.
     */
    sealed class UpNextResult {
        object Completed : UpNextResult()
        data class Next(val season: Int, val episode: Int) : UpNextResult()
        object Unknown : UpNextResult()
    }

    /**
     * Each id is sent on its own request; a failed Result is logged and the loop moves on, while
     * the catch only handles exceptions thrown outside the Result.
     */
    suspend fun addToHistoryBulk(movieIds: ArrayList<String>, showIds: ArrayList<String>) = withContext(AppDispatchers.IO) {
        try {
            movieIds.forEach { id ->
                traktClient.addToHistory(id, "movie")
                    .onFailure { e -> AppLogger.e(TAG, "Bulk add to history failed: movie $id - ${e.message}") }
            }
            showIds.forEach { id ->
                traktClient.addToHistory(id, "show")
                    .onFailure { e -> AppLogger.e(TAG, "Bulk add to history failed: show $id - ${e.message}") }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Bulk add to history error: ${e.message}")
        }
    }

    /**
     * Only the first search hit is used; no hits, a failed Result or an exception all give null.
     */
    suspend fun lookupMovieByTmdbId(tmdbId: String): TraktIds? = withContext(AppDispatchers.IO) {
        try {
            traktClient.lookupMovieByTmdbId(tmdbId).getOrNull()?.firstOrNull()?.movie?.ids
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error looking up movie for tmdb:$tmdbId - ${e.message}")
            null
        }
    }

    /**
     * Same as the movie lookup, reading the show ids of the first hit.
     */
    suspend fun lookupShowByTmdbId(tmdbId: String): TraktIds? = withContext(AppDispatchers.IO) {
        try {
            traktClient.lookupShowByTmdbId(tmdbId).getOrNull()?.firstOrNull()?.show?.ids
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error looking up show for tmdb:$tmdbId - ${e.message}")
            null
        }
    }

    /**
     * Returns only the episode's Trakt number, or null when the lookup fails or yields no id.
     */
    suspend fun lookupEpisodeTraktId(showTraktId: TraktIds, season: Int, episode: Int): Int? = withContext(AppDispatchers.IO) {
        try {
            traktClient.lookupEpisodeByShowIdAndNumbers(showTraktId, season, episode).getOrNull()?.episode?.ids?.trakt
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error looking up episode for ${showTraktId.trakt} S${season}E${episode} - ${e.message}")
            null
        }
    }

    /**
     * The shows are synced first and then the movies; the value returned is the movie sync's count
     * or SYNC_FAILED, because it is the last expression in the block.
     */
    suspend fun syncHistoryToDatabase() = withContext(AppDispatchers.IO) {
        syncWatchedShowsToDatabase()
        syncWatchedMoviesToDatabase()
    }

    /**
     * Returns the number of shows written, 0 when the list is empty (which includes having no
     * token), or SYNC_FAILED when the page read or a database write throws.
     */
    suspend fun syncWatchedShowsToDatabase() = withContext(AppDispatchers.IO) {
        try {
            val watchedShows = getWatchedShows()
            if (watchedShows.isEmpty()) return@withContext 0

            val repository = MediaStatusRepository(context)
            val episodeDao = MovieDatabase.getDatabase(context).episodeDao()
            var processedShows = 0

            watchedShows.forEach { watchedShow ->
                val showId = watchedShow.show?.ids?.tmdb?.toString() ?: return@forEach
                val watchDate = watchedShow.lastWatchedAt
                // Without a last-watched time, the show row is stamped with the current time.
                val watchTime = if (watchDate != null) {
                    TraktDataMapper.parseTraktDate(watchDate)
                } else {
                    System.currentTimeMillis()
                }

                // The show row is written as COMPLETED with progress 1.0 under its "tv_" id, even
                // when only some episodes are listed.
                repository.replaceMediaWithTraktId(createMediaEntity(showId, "COMPLETED", 1.0, false, watchTime))
                // One watched row per episode. Rows already WATCHED are left untouched, so repeated
                // syncs do not bump plays or timestamps; others keep a higher play count.
                for (season in watchedShow.seasons.orEmpty()) for (watchedEpisode in season.episodes.orEmpty()) {
                    // A missing season or episode number skips that one episode, not the whole
                    // show.
                    val seasonNumber = season.number ?: continue
                    val episodeNumber = watchedEpisode.number ?: continue
                    // The episode's own time is used when it has one, otherwise the show's time.
                    val watchedAt = watchedEpisode.lastWatchedAt?.let(TraktDataMapper::parseTraktDate) ?: watchTime
                    val existing = episodeDao.findEpisode(seasonNumber, episodeNumber, showId)
                    if (existing == null) {
                        episodeDao.insertEpisode(EpisodeEntity(showTmdbId = showId, showTraktId = watchedShow.show?.ids?.trakt,
                            showImdbId = watchedShow.show?.ids?.imdb, showTitle = watchedShow.show?.title ?: "Unknown Show",
                            season = seasonNumber, episode = episodeNumber, progress = 100.0, watchStatus = "WATCHED", plays = 1,
                            lastWatchedAt = watchedAt, cachedAt = System.currentTimeMillis(), source = "trakt_history"))
                    } else if (existing.watchStatus != "WATCHED") {
                        // The play count and time are updated first, and markWatched then sets the
                        // status; a row with 0 plays is raised to 1.
                        episodeDao.updatePlayback(showId, seasonNumber, episodeNumber, maxOf(existing.plays, 1), 0L, watchedAt)
                        episodeDao.markWatched(showId, seasonNumber, episodeNumber, watchedAt)
                    }
                }
                processedShows += 1
                // Logs every 250 shows and once at the end: 600 shows log at 250, 500 and 600.
                if (processedShows == watchedShows.size || processedShows % WATCHED_FULL_PAGE_LIMIT == 0) {
                    AppLogger.d(TAG, "Synced watched shows $processedShows/${watchedShows.size} to DB incrementally")
                }
            }
            processedShows
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "Watched shows sync error: ${e.message}")
            SYNC_FAILED
        }
    }

    /**
     * Same flow as the show sync, without episode rows: each movie with a TMDB id becomes a
     * COMPLETED row under its plain id, and the count, 0 or SYNC_FAILED is returned.
     */
    suspend fun syncWatchedMoviesToDatabase() = withContext(AppDispatchers.IO) {
        try {
            val watchedMovies = getWatchedMovies()
            if (watchedMovies.isEmpty()) return@withContext 0

            val repository = MediaStatusRepository(context)
            var processedMovies = 0

            // Movies without a TMDB id are skipped and not counted.
            watchedMovies.forEach { watchedMovie ->
                val movieId = watchedMovie.movie?.ids?.tmdb?.toString() ?: return@forEach
                val watchDate = watchedMovie.lastWatchedAt
                val watchTime = if (watchDate != null) {
                    TraktDataMapper.parseTraktDate(watchDate)
                } else {
                    System.currentTimeMillis()
                }

                repository.replaceMediaWithTraktId(createMediaEntity(movieId, "COMPLETED", 1.0, true, watchTime))
                processedMovies += 1
                if (processedMovies == watchedMovies.size || processedMovies % WATCHED_FULL_PAGE_LIMIT == 0) {
                    AppLogger.d(TAG, "Synced watched movies $processedMovies/${watchedMovies.size} to DB incrementally")
                }
            }
            processedMovies
        } catch (e: CancellationException) {
            // Rethrown for the same reason as in the show sync.
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "Watched movies sync error: ${e.message}")
            SYNC_FAILED
        }
    }

    /**
     * Builds a placeholder entity with only the id, type, status, progress and times set; the
     * title is empty and sourceList is "trakt". A non-numeric mediaId gives a null tmdbId. For
     * example, ("123", isMovie = false) gives movieId "tv_123", tmdbId 123 and mediaType "tv".
     */
    internal fun createMediaEntity(
        mediaId: String,
        status: String = "NOT_STARTED",
        watchProgress: Double = 0.0,
        isMovie: Boolean = true,
        lastWatchedAt: Long = 0L
    ): MovieEntity {
        // Shows are stored under a "tv_" prefix, movies under their plain id
        val entityId = if (isMovie) mediaId else "tv_$mediaId"

        return MovieEntity(
            movieId = entityId,
            tmdbId = mediaId.toIntOrNull(),
            traktId = null,
            imdbId = null,
            title = "",
            originalTitle = null,
            overview = "",
            releaseDate = null,
            posterPath = null,
            backdropPath = null,
            landscapePoster = null,
            logoPath = null,
            rating = 0.0,
            voteCount = 0,
            popularity = 0.0,
            genreIds = null,
            mediaType = if (isMovie) "movie" else "tv",
            originalLanguage = null,
            additionalRatings = null,
            sourceList = "trakt",
            seasonNumber = null,
            episodeNumber = null,
            progress = watchProgress,
            watchStatus = status,
            progressUpdatedAt = lastWatchedAt,
            timestamp = System.currentTimeMillis()
        )
    }

    /**
     * Reads one request of up to 100 movie entries after startAt; a failed request is treated as
     * an empty list. The count returned includes entries later skipped for lacking a TMDB id.
     */
    suspend fun syncWatchedMoviesIncremental(startAt: String) = withContext(AppDispatchers.IO) {
        val watchedMovies = traktClient.getWatchedHistoryIncremental("movies", startAt, 100)
            .getOrDefault(emptyList())
            .filter { it.movie != null }

        AppLogger.d(TAG, "Incremental movie sync: ${watchedMovies.size} new movies from $startAt")

        val repository = MediaStatusRepository(context)
        watchedMovies.forEach { item ->
            val movieId = item.movie?.ids?.tmdb?.toString() ?: return@forEach

            // Uses the history entry's own watchedAt time, and the current time when it is absent.
            val watchDate = item.watchedAt
            val watchTime = if (watchDate != null) {
                TraktDataMapper.parseTraktDate(watchDate)
            } else {
                System.currentTimeMillis()
            }

            repository.replaceMediaWithTraktId(createMediaEntity(movieId, "COMPLETED", 1.0, true, watchTime))
        }
        watchedMovies.size
    }

    /**
     * Reads one request of up to 100 episode entries after startAt and marks each show they belong
     * to as PLAYING with progress 0.0, which replaces any COMPLETED row for that show.
     */
    suspend fun syncWatchedShowsIncremental(startAt: String) = withContext(AppDispatchers.IO) {
        val watchedItems = traktClient.getWatchedHistoryIncremental("episodes", startAt, 100)
            .getOrDefault(emptyList())
            .filter { it.show != null }

        AppLogger.d(TAG, "Incremental show sync: ${watchedItems.size} new episodes from $startAt")

        // Episodes without a show TMDB id fall under the null key; that group is skipped below but
        // is still counted in grouped.size.
        val grouped = watchedItems.groupBy { it.show?.ids?.tmdb?.toString() }

        val repository = MediaStatusRepository(context)
        grouped.forEach { (showId, episodes) ->
            if (showId == null) return@forEach
            // Picks the greatest timestamp string, which sorts in time order only while all
            // strings share one ISO layout; for example "2…-05-02T…" beats "2…-04-30T…".
            val maxDate = episodes.mapNotNull { it.watchedAt }.maxOrNull()
            val watchTime = if (maxDate != null) {
                TraktDataMapper.parseTraktDate(maxDate)
            } else {
                System.currentTimeMillis()
            }
            repository.replaceMediaWithTraktId(createMediaEntity(showId, "PLAYING", 0.0, false, watchTime))
        }
        grouped.size
    }

    /**
     * Returns the raw episode entries without writing them; a failed request gives an empty list.
     */
    suspend fun getWatchedHistoryIncremental(startAt: String) = withContext(AppDispatchers.IO) {
        traktClient.getWatchedHistoryIncremental("episodes", startAt, 100).getOrDefault(emptyList())
    }

    /**
     * Keeps at most the first 500 shows; a failure is logged and handed back inside the Result.
     */
    suspend fun getShowsInProgress() = withContext(AppDispatchers.IO) {
        traktClient.getShowsInProgress()
            .map { shows -> shows.take(500) }
            .onFailure { exception ->
                AppLogger.e(TAG, "✗ Failed to get shows in progress: ${exception.message}")
            }
    }

    /**
     * A failure becomes an empty list here, so callers cannot tell an error from having no shows
     * in progress.
     */
    suspend fun getShowsInProgressWithEpisodes(limit: Int) = withContext(AppDispatchers.IO) {
        val shows = getShowsInProgress().getOrElse {
            AppLogger.w(TAG, "Failed to get shows in progress for streaming: ${it.message}")
            emptyList()
        }

        AppLogger.d(TAG, "Streaming: ${shows.size} shows to process")
        shows.take(limit)
    }

    /**
     * Defaults to the first page of 200 items; a failed request gives an empty list.
     */
    suspend fun getWatchedHistory(
        type: String,
        limit: Int = 200,
        page: Int = 1,
        includeTotal: Boolean = true
    ) = withContext(AppDispatchers.IO) {
        traktClient.getWatchedHistory(type, limit, page, includeTotal).getOrDefault(emptyList())
    }

    /**
     * Always asks for every type ("all") with the total included.
     */
    suspend fun getWatchedHistoryPaged(limit: Int, page: Int) =
        withContext(AppDispatchers.IO) {
            getWatchedHistory("all", limit = limit, page = page, includeTotal = true)
        }

    /** One page of the watched-movie history with the pagination totals; null on failure. */
    suspend fun getWatchedMoviesPaged(page: Int, limit: Int): PagedTraktItems? =
        getWatchedHistoryPaged("movies", limit, page)

    /** The items of one 50-item page of the watched-movie history; empty on failure. */
    suspend fun getWatchedMoviesList(page: Int): List<TraktListItem> =
        getWatchedHistoryPaged("movies", 50, page)?.items.orEmpty()

    /** One page of paused episodes (sync/playback/episodes) as list items with show, episode and progress; null on failure. */
    suspend fun getInProgress(page: Int, limit: Int): PagedTraktItems? = withContext(AppDispatchers.IO) {
        // No token, a failed response or a missing body all give null, and so does any exception.
        try {
            val token = getAccessToken() ?: return@withContext null
            val response = traktApi.getPlaybackEpisodes("Bearer $token", "full", limit, page)
            val body = response.body()
            if (!response.isSuccessful || body == null) return@withContext null
            // Without pagination headers, the page's own size becomes the total and the page count
            // falls back to 1.
            val total = response.headers()["X-Pagination-Item-Count"]?.toIntOrNull() ?: body.size
            val pages = response.headers()["X-Pagination-Page-Count"]?.toIntOrNull() ?: 1
            // Positions run across pages: with page 3 and limit 20, the first item gets 40.
            PagedTraktItems(total, pages, body.mapIndexed { i, p ->
                TraktListItem(p.id, i + (page - 1) * limit, p.pausedAt, "episode", show = p.show, episode = p.episode, progress = p.progress)
            })
        } catch (e: Exception) {
            AppLogger.e(TAG, "getInProgress(page=$page) error: ${e.message}")
            null
        }
    }

    suspend fun syncSeasonUnwatchedToTrakt(seasonNumber: Int, showId: String) =
        withContext(AppDispatchers.IO) {
            AppLogger.d(TAG, "Season $seasonNumber unwatched, showId=$showId")
        }

    suspend fun syncEpisodeUnwatchedToTrakt(
        seasonNumber: Int,
        episodeNumber: Int,
        showId: String,
    ) = withContext(AppDispatchers.IO) {
        AppLogger.d(TAG, "Episode season=$seasonNumber episode=$episodeNumber unwatched, showId=$showId")
    }

    /**
     * Passes the page through to TraktClient and returns its Result unchanged.
     */
    suspend fun getPlaybackProgressPaged(page: Int, limit: Int) =
        withContext(AppDispatchers.IO) {
            traktClient.getPlaybackProgress(limit = limit, page = page)
        }

    /**
     * Logs the outcome and returns TraktClient's Result unchanged.
     */
    suspend fun addToHistory(id: String, type: String) = withContext(AppDispatchers.IO) {
        traktClient.addToHistory(id, type)
            .onSuccess { AppLogger.d(TAG, "addToHistory OK: $type $id") }
            .onFailure { e -> AppLogger.e(TAG, "addToHistory FAIL: ${e.message}") }
    }

    suspend fun getCollectedShows() = withContext(AppDispatchers.IO) {
        traktClient.getCollectionShows()
    }

    suspend fun getCollectedMovies() = withContext(AppDispatchers.IO) {
        traktClient.getCollectionMovies()
    }

    private suspend fun validateEpisodeExists(
        showId: String,
        season: Int,
        episode: Int
    ) = withContext(Dispatchers.IO) {
        try {
            true
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error validating episode for $showId S${season}E${episode} - ${e.message}")
            false
        }
    }

    /**
     * Takes the first limit movies of a list that is already capped at 500, so a limit above 500
     * still yields at most 500.
     */
    suspend fun getMoviesInProgress(limit: Int) =
        withContext(AppDispatchers.IO) {
            getMoviesInProgressRaw().map { movies -> movies.take(limit) }
        }

    /**
     * Caps at 500 and logs a failure, leaving it in the Result.
     */
    suspend fun getMoviesInProgressRaw() = withContext(AppDispatchers.IO) {
        traktClient.getMoviesInProgress()
            .map { movies -> movies.take(500) }
            .onFailure { exception ->
                AppLogger.e(TAG, "Failed to get movies in progress: ${exception.message}")
            }
    }

    suspend fun getLastActivities() = withContext(AppDispatchers.IO) {
        traktClient.getLastActivities()
    }

    /** Re-reads the last-activity timestamps: 0 when read (it syncs nothing itself), -1 on failure. */
    suspend fun fetchLastActivities(): Int = if (getLastActivities().isSuccess) 0 else -1

    /** Re-syncs the watched history (shows, then movies) into the database: the movie count, or -1 on failure. */
    suspend fun fetchHistoryCount(): Int = syncHistoryToDatabase()

    /**
     * The "tv_" prefix is stripped before the id is parsed, so "tv_1399" and "1399" resolve to the
     * same show. When the episode's Trakt id cannot be found, nothing is cleared and success is
     * returned.
     */
    suspend fun clearEpisodePlaybackFromTrakt(showId: String, season: Int, episode: Int) =
        withContext(AppDispatchers.IO) {
            traktClient
                .lookupEpisodeByShowIdAndNumbers(TraktIds(tmdb = showId.removePrefix("tv_").toIntOrNull()), season, episode)
                .getOrNull()
                ?.episode
                ?.ids
                ?.trakt
                ?.let { traktClient.clearPlaybackForEpisode(it) }
                ?: Result.success(Unit)
        }

    suspend fun clearSeasonPlaybackFromTrakt(seasonNumber: Int, showId: String): Result<Unit> =
        withContext(AppDispatchers.IO) {
            AppLogger.d(TAG, "clearSeasonPlaybackFromTrakt for show=$showId, season=$seasonNumber")
            // Passes the id as given, with any "tv_" prefix left in place.
            traktClient.clearPlaybackForSeason(showId, seasonNumber)
        }

    suspend fun clearMoviePlaybackFromTrakt(tmdbId: String): Result<Unit> =
        withContext(AppDispatchers.IO) {
            AppLogger.d(TAG, "clearMoviePlaybackFromTrakt for tmdbId=$tmdbId")
            traktClient.clearPlaybackForMovie(tmdbId)
        }

    /**
     * Reads only the first page, up to 100 paused items; a failed read counts as empty and returns
     * 0, while an exception returns SYNC_FAILED.
     */
    suspend fun syncPlaybackProgressToDatabase() = withContext(AppDispatchers.IO) {
        try {
            val progressItems = traktClient.getPlaybackProgress(limit = WATCHED_PROGRESS_PAGE_LIMIT, page = 1)
                .getOrElse { emptyList() }

            val repository = MediaStatusRepository(context)
            // While Trakt keeps the watch progress, its paused titles go into Watch Next too (as the SIMKL and
            // WeTrakr progress jobs put theirs).
            val watchNext = WatchNextRepository.obtain(context)
                .takeIf { ProgressOwnerPreferences.currentOwner(context) == ProgressOwner.TRAKT }
            var synced = 0
            progressItems.forEach { item ->
                val isMovie = item.type == "movie"
                val tmdbId = (if (isMovie) item.movie?.ids?.tmdb else item.show?.ids?.tmdb)?.toString()
                    ?: return@forEach
                val lastWatchedAt = item.pausedAt?.let(TraktDataMapper::parseTraktDate) ?: System.currentTimeMillis()
                repository.replaceMediaWithTraktId(
                    createMediaEntity(tmdbId, "PLAYING", item.progress / 100.0, isMovie, lastWatchedAt)
                )
                // The key follows createMediaEntity's scheme, with a "tv_" prefix for shows; the
                // season and episode are null for movies.
                watchNext?.upsert(
                    if (isMovie) tmdbId else "tv_$tmdbId", item.episode?.season, item.episode?.number,
                    item.progress.toDouble(), ProgressOwner.TRAKT, lastWatchedAt
                )
                synced += 1
            }
            synced
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "Playback progress sync error: ${e.message}")
            SYNC_FAILED
        }
    }

    suspend fun syncSeasonWatchedToTrakt(seasonNumber: Int, showId: String) =
        withContext(AppDispatchers.IO) {
            AppLogger.d(TAG, "Season $seasonNumber watched, showId=$showId")
        }

    suspend fun syncEpisodeWatchedToTrakt(
        seasonNumber: Int,
        episodeNumber: Int,
        showId: String,
    ) = withContext(AppDispatchers.IO) {
        if (!validateEpisodeExists(showId, seasonNumber, episodeNumber)) {
            return@withContext
        }
        AppLogger.d(TAG, "Episode season=$seasonNumber episode=$episodeNumber watched, showId=$showId")
    }

    /**
     * Without a token, returns an empty list, which the sync treats as nothing to do; a
     * TraktApiException from paging reaches the caller.
     */
    suspend fun getWatchedShows() = withContext(AppDispatchers.IO) {
        val token = getAccessToken() ?: return@withContext emptyList<WatchedShowItem>()
        fetchAllWatchedPages("shows", WATCHED_FULL_PAGE_LIMIT) { limit, page ->
            traktApi.getWatchedShows("Bearer $token", limit = limit, page = page)
        }
    }

    /**
     * Builds the entities without storing them; shows lacking a TMDB id are dropped, and a missing
     * time becomes 0L.
     */
    suspend fun getWatchedShowsWithStatus() = withContext(AppDispatchers.IO) {
        getWatchedShows().mapNotNull { item ->
            val showId = item.show?.ids?.tmdb?.toString() ?: return@mapNotNull null
            val lastWatchedAt = item.lastWatchedAt?.let(TraktDataMapper::parseTraktDate) ?: 0L
            createMediaEntity(showId, "COMPLETED", 1.0, false, lastWatchedAt)
        }
    }

    /**
     * Same as getWatchedShows, for the movie endpoint.
     */
    suspend fun getWatchedMovies() = withContext(AppDispatchers.IO) {
        val token = getAccessToken() ?: return@withContext emptyList<WatchedMovieItem>()
        fetchAllWatchedPages("movies", WATCHED_FULL_PAGE_LIMIT) { limit, page ->
            traktApi.getWatchedMovies("Bearer $token", limit = limit, page = page)
        }
    }

    /**
     * Keys are TMDB show ids; each value goes in as the second argument of getTraktUpNextForShow,
     * which uses it as the Trakt show id and looks one up when it is null.
     */
    suspend fun processUpNextForAllShows(showTraktIds: Map<String, Int?>) = withContext(AppDispatchers.IO) {
        val result = mutableMapOf<String, UpNextResult>()

        showTraktIds.forEach { (showId, traktId) ->
            result[showId] = getTraktUpNextForShow(showId, traktId)
        }

        // Calendar shows already answered above are skipped, and at most 50 more are added, in the
        // set's iteration order.
        val calendarShowIds = getUpNextCalendarCandidateShowIds()
            .filter { it !in result }
            .take(UPNEXT_CALENDAR_MAX_INJECTED_SHOWS)
        calendarShowIds.forEach { showId ->
            result[showId] = getTraktUpNextForShow(showId, null)
        }

        AppLogger.d(TAG, "processUpNextForAllShows: returning ${result.size} shows")
        result
    }

    /**
     * Works out the episode after (season, episode) from stored season data, asking TMDB when that
     * data runs out, and returns null when there is no next episode or it has not aired yet.
     */
    private suspend fun calculateUpNext(
        tmdbId: String,
        season: Int,
        episode: Int,
        seasonDao: SeasonDao?
    ): Pair<Int, Int>? {
        if (seasonDao == null) {
            AppLogger.d(TAG, "calculateUpNext: no season data for $tmdbId")
            return null
        }
        // A season with no stored row counts as 0 episodes, which forces the TMDB lookup below.
        var seasonEpisodeCount = seasonDao.getSeason(season, tmdbId)?.episodeCount ?: 0
        var maxSeason = seasonDao.getSeasonsByContentId(tmdbId).maxOfOrNull { it.seasonNumber } ?: 0
        AppLogger.d(TAG, "calculateUpNext: $tmdbId S${season}E$episode, season episodes=$seasonEpisodeCount, max season=$maxSeason")

        var lastAired: EpisodeResponse? = null
        var nextToAir: EpisodeResponse? = null

        // The stored season data is enough while the season still has episodes left
        if (seasonEpisodeCount == 0 || episode >= seasonEpisodeCount) {
            try {
                val movieService = MovieService(context)
                val tvShowService = movieService.tvShowService
                val tmdbApi = tvShowService.getTmdbApi()
                val details = tmdbApi.getTvDetails(tmdbId, movieService.getApiKey(), null, null)
                lastAired = details.last_episode_to_air
                nextToAir = details.next_episode_to_air
                AppLogger.d(
                    TAG,
                    "calculateUpNext: last aired=${lastAired?.let { "S${it.seasonNumber}E${it.episodeNumber} (${it.airDate})" }}, " +
                        "next=${nextToAir?.let { "S${it.seasonNumber}E${it.episodeNumber} (${it.airDate})" }}"
                )

                // Season 0, which holds specials, is left out of both the episode count and the
                // highest season.
                val regularSeasons = (details.seasons ?: emptyList()).filter { it.season_number != 0 }
                AppLogger.d(
                    TAG,
                    "calculateUpNext: ${regularSeasons.size} seasons ${regularSeasons.map { "S${it.season_number}(${it.episode_count}eps)" }}"
                )

                // A failure to store the seasons is only logged; the TMDB values are still used.
                try {
                    tvShowService.refreshSeasons(tmdbId)
                    AppLogger.d(TAG, "calculateUpNext: seasons stored for $tmdbId")
                } catch (e: Exception) {
                    AppLogger.w(TAG, "calculateUpNext: storing seasons failed for $tmdbId: ${e.message}")
                }

                val currentSeason = regularSeasons.firstOrNull { it.season_number == season }
                if (currentSeason == null) {
                    AppLogger.d(TAG, "calculateUpNext: season $season not found for $tmdbId")
                    return null
                }
                seasonEpisodeCount = currentSeason.episode_count
                maxSeason = regularSeasons.maxOfOrNull { it.season_number } ?: season
                AppLogger.d(TAG, "calculateUpNext: season $season has $seasonEpisodeCount episodes, max season=$maxSeason")
            } catch (e: Exception) {
                AppLogger.w(TAG, "calculateUpNext: TMDB lookup failed for $tmdbId: ${e.message}")
                // With a stored count, a failed lookup falls back to the stored data; with none,
                // there is nothing to go on.
                if (seasonEpisodeCount == 0) {
                    return null
                }
            }
        }

        // Season 2, episode 10 of 10 with a highest season of 3 gives (3, 1); with a highest
        // season of 2, it gives null.
        val next: Pair<Int, Int>? = if (episode < seasonEpisodeCount) {
            season to episode + 1
        } else {
            AppLogger.d(TAG, "calculateUpNext: season $season finished")
            if (season >= maxSeason) null else (season + 1) to 1
        }

        // Episodes are compared as season * 1000 + episode
        if (next != null && lastAired != null) {
            val lastAiredCode = (lastAired.seasonNumber ?: 0) * 1000 + lastAired.episodeNumber
            if (next.first * 1000 + next.second > lastAiredCode) {
                AppLogger.d(TAG, "calculateUpNext: S${next.first}E${next.second} has not aired yet")
                return null
            }
        }

        if (next != null && nextToAir != null) {
            val nextSeason = nextToAir.seasonNumber ?: 0
            val nextEpisode = nextToAir.episodeNumber
            // Only when the next episode is exactly TMDB's next-to-air episode is its air date
            // checked.
            if (next.first == nextSeason && next.second == nextEpisode) {
                val airDate = nextToAir.airDate
                // A blank, missing or unparseable date counts as not aired.
                val hasAired = if (airDate != null && !airDate.isBlank()) {
                    try {
                        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(airDate)
                        if (date == null) {
                            false
                        } else {
                            // Both dates are cut to midnight in the device time zone, so only the
                            // calendar day is compared.
                            val today = Calendar.getInstance().apply {
                                set(Calendar.HOUR_OF_DAY, 0)
                                set(Calendar.MINUTE, 0)
                                set(Calendar.SECOND, 0)
                                set(Calendar.MILLISECOND, 0)
                            }.time
                            val airDay = Calendar.getInstance().apply {
                                time = date
                                set(Calendar.HOUR_OF_DAY, 0)
                                set(Calendar.MINUTE, 0)
                                set(Calendar.SECOND, 0)
                                set(Calendar.MILLISECOND, 0)
                            }.time
                            // An episode airing today counts as aired.
                            !today.before(airDay)
                        }
                    } catch (e: Exception) {
                        AppLogger.w(TAG, "calculateUpNext: invalid air date $airDate: ${e.message}")
                        false
                    }
                } else {
                    false
                }
                if (!hasAired) {
                    AppLogger.d(TAG, "calculateUpNext: S${next.first}E${next.second} has not aired yet")
                    return null
                }
            }
        }

        if (next == null) {
            AppLogger.d(TAG, "calculateUpNext: no next episode for $tmdbId")
            return null
        }

        AppLogger.d(TAG, "calculateUpNext: next episode for $tmdbId is S${next.first}E${next.second}")
        return next
    }

    /**
     * Passes the id and type to TraktClient and returns its result.
     */
    suspend fun removeFromWatchlist(id: String, type: String) = withContext(AppDispatchers.IO) {
        traktClient.removeFromWatchlist(
            traktId = id,
            type = type
        )
    }

    /**
     * A failure gives an empty list.
     */
    suspend fun getWatchlistMovies() = withContext(AppDispatchers.IO) {
        traktClient.getWatchlistMovies().getOrDefault(emptyList())
    }

    suspend fun getWatchlistShows() = withContext(AppDispatchers.IO) {
        traktClient.getWatchlistShows().getOrDefault(emptyList())
    }

    /**
     * Same as removeFromWatchlist, with the type fixed to "show".
     */
    suspend fun removeShowFromWatchlist(id: String) = withContext(AppDispatchers.IO) {
        traktClient.removeFromWatchlist(
            traktId = id,
            type = "show"
        )
    }

    suspend fun addToWatchlist(id: String, type: String) = withContext(AppDispatchers.IO) {
        traktClient.addToWatchlist(id, type)
    }

    suspend fun removeFromHistory(id: String, type: String) = withContext(AppDispatchers.IO) {
        traktClient.removeFromHistory(id, type)
    }

    /**
     * Reuses the cache inside the six-hour window only when it is non-empty, so an empty result is
     * fetched again on every call.
     */
    private suspend fun getUpNextCalendarCandidateShowIds(): Set<String> {
        val now = System.currentTimeMillis()
        if (
            now - lastCalendarCandidatesFetchAt < UPNEXT_CALENDAR_REFRESH_INTERVAL_MS &&
            cachedCalendarCandidateShowIds.isNotEmpty()
        ) {
            return cachedCalendarCandidateShowIds
        }

        val token = getAccessToken()
        // Without a token, the last cached set is returned, and it may be empty.
        if (token == null || token.isBlank()) return cachedCalendarCandidateShowIds

        return try {
            val dateFmt = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
            // Today's date in the device time zone, as yyyy-MM-dd, is the start of the window.
            val today = dateFmt.format(java.util.Calendar.getInstance().time)
            val response = traktApi.getMyShowCalendar(
                authorization = "Bearer $token",
                startDate = today,
                days = UPNEXT_CALENDAR_WINDOW_DAYS,
                extended = "full"
            )

            // A failed response keeps the old set and timestamp, so the next call tries again.
            if (!response.isSuccessful) {
                AppLogger.d(TAG, "Calendar shows fetch failed: ${response.code()}")
                return cachedCalendarCandidateShowIds
            }

            // The set drops duplicates, so a show with several episodes in the window appears
            // once.
            val showIds = response.body().orEmpty()
                .mapNotNull { item -> item.show?.ids?.tmdb?.toString() }
                .toSet()

            cachedCalendarCandidateShowIds = showIds
            lastCalendarCandidatesFetchAt = now
            AppLogger.d(TAG, "Calendar candidate shows cached: ${showIds.size}")
            showIds
        } catch (e: Exception) {
            AppLogger.d(TAG, "Error fetching calendar candidate shows: ${e.message}")
            cachedCalendarCandidateShowIds
        }
    }

    /**
     * Asks Trakt for the show's watched progress, leaving out hidden items and specials, and maps
     * its next episode to a result.
     */
    private suspend fun getTraktUpNextForShow(showId: String, tmdbId: Int?): UpNextResult {
        val token = getAccessToken()
        if (token == null || token.isBlank()) return UpNextResult.Unknown

        return try {
            // A null Trakt id costs an extra lookup by TMDB id, and a failed lookup gives Unknown.
            val traktShowId = tmdbId ?: lookupShowByTmdbId(showId)?.trakt
            if (traktShowId == null) {
                AppLogger.d(TAG, "Calendar up next skipped for show $showId: missing tmdb-to-trakt mapping")
                return UpNextResult.Unknown
            }

            val response = traktApi.getShowWatchedProgress(
                authorization = "Bearer $token",
                id = traktShowId.toString(),
                hidden = false,
                specials = false,
                countSpecials = false,
                extended = "full"
            )
            if (!response.isSuccessful) {
                AppLogger.d(TAG, "Calendar up next failed for show $showId: ${response.code()}")
                return UpNextResult.Unknown
            }

            val progress = response.body()
            if (progress == null) {
                AppLogger.d(TAG, "Calendar up next for show $showId: empty response body")
                return UpNextResult.Unknown
            }

            // No next episode means Completed; a next episode with season 0 or number 0, such as a
            // special, also counts as Completed.
            val nextEpisode = progress.nextEpisode
            if (nextEpisode == null) {
                UpNextResult.Completed
            } else if (nextEpisode.season > 0 && nextEpisode.number > 0) {
                UpNextResult.Next(nextEpisode.season, nextEpisode.number)
            } else {
                UpNextResult.Completed
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.d(TAG, "Error calculating calendar up next for show $showId: ${e.message}")
            UpNextResult.Unknown
        }
    }

    /**
     * Same as addToWatchlist, with the type fixed to "show".
     */
    suspend fun addShowToWatchlist(id: String) = withContext(AppDispatchers.IO) {
        traktClient.addToWatchlist(id, "show")
    }
}
