/*
 * Pulls the user's Trakt watch state into the local movie database, the sync-state row and the
 * in-memory view model. execute runs on the IO dispatcher and calls the watched-movie,
 * watched-episode and watched-show syncs in that order, and the pass succeeds only if all three
 * do. syncCategory sends one TraktSyncCategory to its handler and notifies the view model only
 * when that handler succeeds. The watched handlers do a full reload when the sync engine says one
 * is required. Otherwise they fetch incrementally from the last Trakt ID stored in
 * TraktSyncStateEntity and then write an updated state row. Handlers with a try block rethrow
 * coroutine cancellation and turn other exceptions into false.
 */
package com.talvinex.hegemonlauncher.jobs.types

import android.content.Context
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.TraktSyncCategory
import com.talvinex.hegemonlauncher.database.TraktSyncStateEntity
import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.getWatchedHistoryIncremental
import com.talvinex.hegemonlauncher.service.traktservice.syncWatchedMoviesIncremental
import com.talvinex.hegemonlauncher.service.traktservice.syncWatchedShowsIncremental
import com.talvinex.hegemonlauncher.sync.TraktSyncEngine
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridge
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridgeFactory
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Job: Background Trakt progress sync for a specific fragment.
 */
class TraktProgressSyncJob(
    private val traktViewModel: TraktViewModel,
    private val context: Context,
    private val fragmentId: String
) : Job() {

    override val type = JobType.TRAKT_PROGRESS_SYNC
    override val priority = JobPriority.LOW
    override val canBeCancelled = true
    /**
     * Declared var so the job's pause capability can be reassigned after construction; it starts
     * false.
     */
    override var canBePaused: Boolean = false
    override val survivesPerformancePressure = true
    /**
     * 15 * 60 * 1000 gives 900,000 ms, so the run limit is fifteen minutes.
     */
    override val maxRuntimeMs: Long = 15 * 60 * 1000L
    /**
     * intervalMinutes is fixed at DEFAULT_INTERVAL_MINUTES, so the label always reads
     * "interval=5m".
     */
    override val label: String
        get() = "TraktProgressSync(interval=${intervalMinutes}m, fragment=$fragmentId)"

    override val fragment: String
        get() = fragmentId

    private val TAG = "TraktProgressSyncJob"

    /**
     * Built on first use and then shared by every handler in this job instance, so all of them see
     * the same traktDao and full-sync decision.
     */
    private val syncEngine: TraktSyncEngine by lazy {
        TraktSyncEngine(context)
    }

    /**
     * Also lazy and shared. Its syncManager does the Trakt fetching for every handler.
     */
    private val traktService: TraktService by lazy {
        TraktService(context)
    }

    private var _syncBridge: UnifiedSyncBridge? = null
    /**
     * Built by the factory on the first call and stored in _syncBridge, so later calls return the
     * same bridge.
     */
    private suspend fun getSyncBridge(): UnifiedSyncBridge = _syncBridge ?: run {
        val bridge = UnifiedSyncBridgeFactory.createBridge(context, traktService)
        _syncBridge = bridge
        bridge
    }

    private val intervalMinutes: Long = DEFAULT_INTERVAL_MINUTES

    override suspend fun execute(): Boolean = withContext(AppDispatchers.IO) {
        try {
            // Each sync call sits on the left of && so it always runs. If allSuccess came first,
            // one failure would short-circuit and skip the remaining steps.
            var allSuccess = true

            // Always sync watched movies and episodes on each sync pass
            allSuccess = syncMoviesWatched() && allSuccess
            allSuccess = syncEpisodesWatched() && allSuccess

            // Sync watched shows
            allSuccess = syncShowsWatched() && allSuccess

            // True only if all three steps returned true. For example, movies true, episodes false
            // and shows true gives false for the whole pass.
            allSuccess
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown so the job runner sees the job as cancelled rather than as
            // a plain failed run.
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Sync a single category.
     */
    suspend fun syncCategory(category: TraktSyncCategory): Boolean {
        return try {
            // Several categories share a handler. Both collected categories run syncCollection,
            // and three watchlist categories run syncWatchlist. MOVIES_RATED goes to syncTrending,
            // which just returns true.
            val code = when (category) {
                TraktSyncCategory.MOVIES_WATCHED -> {
                    syncMoviesWatched()
                }
                TraktSyncCategory.MOVIES_PAUSED -> {
                    syncMoviesInProgress()
                }
                TraktSyncCategory.MOVIES_COLLECTED -> {
                    syncCollection()
                }
                TraktSyncCategory.MOVIES_RATED -> {
                    syncTrending()
                }
                TraktSyncCategory.MOVIES_WATCHLISTED -> {
                    syncWatchlist()
                }
                TraktSyncCategory.EPISODES_WATCHED -> {
                    syncEpisodesWatched()
                }
                TraktSyncCategory.EPISODES_PAUSED -> {
                    syncShowsInProgress()
                }
                TraktSyncCategory.EPISODES_COLLECTED -> {
                    syncCollection()
                }
                TraktSyncCategory.SHOWS_WATCHLISTED -> {
                    syncWatchlist()
                }
                TraktSyncCategory.LISTS_UPDATED -> {
                    syncPersonalLists()
                }
                TraktSyncCategory.WATCHLIST -> {
                    syncWatchlist()
                }
                else -> true  // Remaining categories need no sync
            }

            // The view model hears about a category only after its handler returns true. Unlisted
            // categories reach the else branch and return true, so they are reported too.
            if (code) {
                traktViewModel.handleSyncCategory(category)
            }

            code
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Exceptions thrown by handlers without their own try block, such as
            // syncShowsInProgress, land here and become false.
            throw e
        } catch (e: Exception) {
            false
        }
    }

    // --- Per-category sync handlers ---

    /**
     * Sync watched movies.
     * Maps to MOVIES_WATCHED category.
     */
    private suspend fun syncMoviesWatched(): Boolean {
        return try {
            // Picks the path. A required full sync reloads all watched movies; otherwise only
            // movies newer than lastWatchedMovieId are checked.
            val shouldReset = syncEngine.isFullSyncRequired()
            if (shouldReset) {
                // Reset watched movies to fetch fresh watch history
                traktService.syncManager.syncWatchedMoviesToDatabase() != -1
            } else {
                // Incremental: check for new watched movies since last update
                val syncState = syncEngine.traktDao.getSyncState() ?: TraktSyncStateEntity()
                // With no stored row, a default entity is used, and the upsert below then creates
                // the row.
                val lastMovieId = syncState.lastWatchedMovieId
                val movieCount = traktService.syncManager.syncWatchedMoviesIncremental(MOVIES_SYNC_LIMIT, lastMovieId)
                // A count of -1 ends the movie sync with false and leaves the sync state
                // unchanged. A count of 0 skips the update and still returns true.
                if (movieCount == -1) {
                    // Failed to check count, propagate failure
                    return false
                } else if (movieCount > 0) {
                    // Fetch the most recent movie history entry
                    val freshMovies = traktService.syncManager.getWatchedHistory("movies", limit = 1, page = 1, includeTotal = false)
                    // Only one history entry is fetched, and it becomes the new anchor. If the
                    // list is empty or the entry has no Trakt ID, the state is not advanced, but
                    // the method still returns true.
                    if (freshMovies.isNotEmpty()) {
                        val mostRecent = freshMovies.first()
                        val mostRecentId = mostRecent.movie?.ids?.trakt?.toString()
                        val mostRecentTime = mostRecent.watchedAt
                        // The stored count is increased by the new count, e.g. 40 stored plus 3
                        // new gives watchedMoviesCount 43. updatedAt is set to the current
                        // wall-clock time.
                        if (mostRecentId != null) {
                            // Update sync state
                            val updatedState = syncState.copy(
                                lastWatchedMovieId = mostRecentId,
                                lastWatchedMovieTimestamp = mostRecentTime,
                                watchedMoviesCount = syncState.watchedMoviesCount + movieCount,
                                updatedAt = System.currentTimeMillis(),
                                syncVersion = -1
                            )
                            syncEngine.traktDao.upsertSyncState(updatedState)
                        }
                    }
                }
                true
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Sync watched shows.
     */
    private suspend fun syncShowsWatched(): Boolean {
        return try {
            val shouldReset = syncEngine.isFullSyncRequired()
            if (shouldReset) {
                // Fetch watched shows in full
                traktService.syncWatchedShowsToDatabase() != -1
            } else {
                // Incremental: check for new watched shows since last update
                val syncState = syncEngine.traktDao.getSyncState() ?: TraktSyncStateEntity()
                val lastShowId = syncState.lastWatchedShowId
                val showCount = syncWatchedShowsIncremental(traktService.syncManager, SHOWS_SYNC_LIMIT, lastShowId)
                // Unlike the movie path, -1 here is not a failure. It triggers a full watched-show
                // fetch, and that fetch's result decides success.
                if (showCount == -1) {
                    // Count check failed, fall back to a full fetch
                    return traktService.syncWatchedShowsToDatabase() != -1
                } else if (showCount > 0) {
                    // Fetch the most recent show history entry
                    val freshShows = traktService.syncManager.getWatchedHistory("shows", limit = 1, page = 1, includeTotal = false)
                    if (freshShows.isNotEmpty()) {
                        val mostRecent = freshShows.first()
                        val mostRecentId = mostRecent.show?.ids?.trakt?.toString()
                        val mostRecentTime = mostRecent.watchedAt
                        if (mostRecentId != null) {
                            // Same update as for movies, applied to the show fields. For example,
                            // 12 stored shows plus 2 new gives watchedShowsCount 14.
                            val updatedState = syncState.copy(
                                lastWatchedShowId = mostRecentId,
                                lastWatchedShowTimestamp = mostRecentTime,
                                watchedShowsCount = syncState.watchedShowsCount + showCount,
                                updatedAt = System.currentTimeMillis(),
                                syncVersion = -1
                            )
                            syncEngine.traktDao.upsertSyncState(updatedState)
                        }
                    }
                }
                true
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Sync watchlist (watchlist/movies + watchlist/shows).
     * Shared by MOVIES_WATCHLISTED, SHOWS_WATCHLISTED and WATCHLIST categories.
     */
    private suspend fun syncWatchlist(): Boolean {
        return try {
            val movieDao = MovieDatabase.getDatabase(context).movieDao()

            // Fetch watchlist from Trakt
            val watchlistMovies = traktService.syncManager.getWatchlistMovies()
            // Both lists are fetched before anything is cleared, so a fetch exception leaves the
            // existing watchlist flags untouched and returns false.
            val watchlistShows = traktService.syncManager.getWatchlistShows()

            // Map to TMDB IDs for DB operations
            val movieTmdbIds = watchlistMovies.mapNotNull { it.movie?.ids?.tmdb?.toString() }
            // Show IDs get a "tv_" prefix, e.g. TMDB 1399 becomes "tv_1399", so they stay apart
            // from movie IDs with the same number in the shared DAO. Entries without a TMDB ID are
            // dropped.
            val showTmdbIds = watchlistShows.mapNotNull { show -> show.show?.ids?.tmdb?.let { "tv_${it}" } }

            // Clearing before setting means items removed on Trakt lose their flag. If a batch
            // update then throws, the flags stay cleared and the method returns false.
            movieDao.clearWatchlist()

            // Batch upsert watchlist items
            if (movieTmdbIds.isNotEmpty()) {
                movieDao.batchUpdateInWatchlist(movieTmdbIds)
            }
            // Empty lists skip the batch call, so an empty Trakt watchlist leaves every item
            // cleared. After the updates, only the watchlist rows are refreshed.
            if (showTmdbIds.isNotEmpty()) {
                movieDao.batchUpdateInWatchlist(showTmdbIds)
            }

            // Refresh UI
            traktViewModel.contentManager.refreshSyncedListRows(refreshPersonal = false, refreshWatchlist = true)

            true
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Sync in-progress shows.
     * Maps to EPISODES_PAUSED category.
     */
    private suspend fun syncShowsInProgress(): Boolean {
        // Sync playback progress
        val episodeCount = traktService.syncPlaybackProgressToDatabase()
        // There is no try block here, so exceptions go to the caller. A result of -1 returns false
        // before the in-progress shows are reloaded.
        if (episodeCount == -1) return false

        // Load/refresh progress data
        traktViewModel.progressManager.loadShowsInProgress(MOVIES_SYNC_LIMIT)
        // The reload reuses MOVIES_SYNC_LIMIT (500) as its size limit.
        return true
    }

    /**
     * Sync a collection.
     * Shared by EPISODES_COLLECTED and MOVIES_COLLECTED categories.
     */
    private suspend fun syncCollection(): Boolean {
        return try {
            val movieDao = MovieDatabase.getDatabase(context).movieDao()

            // Get all collected items
            val collectedMovies = traktService.syncManager.getCollectedMovies().getOrThrow()
            // getOrThrow turns a failed Result into an exception, which the catch below turns into
            // false. Both lists are fetched before clearCollection, so a failed fetch keeps the
            // old flags.
            val collectedShows = traktService.syncManager.getCollectedShows().getOrThrow()

            // Map Trakt IDs to local TMDB IDs
            val movieTmdbIds = collectedMovies.mapNotNull { it.movie?.ids?.tmdb?.toString() }
            val showTmdbIds = collectedShows.mapNotNull { show -> show.show?.ids?.tmdb?.let { "tv_${it}" } }

            // Same clear-then-set order as the watchlist, with the same "tv_" keys for shows.
            movieDao.clearCollection()

            // Batch update flags in DB
            if (movieTmdbIds.isNotEmpty()) {
                movieDao.batchUpdateInCollection(movieTmdbIds)
            }
            if (showTmdbIds.isNotEmpty()) {
                movieDao.batchUpdateInCollection(showTmdbIds)
            }

            true
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Sync in-progress movies.
     * Maps to MOVIES_PAUSED category.
     */
    private suspend fun syncMoviesInProgress(): Boolean {
        // Sync playback progress
        val totalCount = traktService.syncPlaybackProgressToDatabase()
        // Shares the playback-progress sync with syncShowsInProgress. Here -1 skips the forced,
        // silent reload of movies in progress.
        if (totalCount == -1) return false

        // Refresh movies in progress
        traktViewModel.loadMoviesInProgress(forceRefresh = true, silent = true)
        return true
    }

    /**
     * Sync episode history.
     * Maps to EPISODES_WATCHED category.
     */
    private suspend fun syncEpisodesWatched(): Boolean {
        // Every call syncs playback progress and all watched shows, then reloads in-progress
        // shows, before handling episode history. Because of this, execute fetches watched shows
        // here and again in syncShowsWatched.
        return try {
            // Check paused episodes count
            val pausedCount = traktService.syncPlaybackProgressToDatabase()
            // A -1 from either database sync stops the method early with false, before any history
            // is touched.
            if (pausedCount == -1) return false

            // Refresh data
            val freshProgress = traktService.syncWatchedShowsToDatabase()
            if (freshProgress == -1) return false
            traktViewModel.progressManager.loadShowsInProgress(MOVIES_SYNC_LIMIT)

            // Full refresh only if required; otherwise fetch history from the last known episode ID
            val shouldReset = syncEngine.isFullSyncRequired()
            // The full path reloads the whole episode history through historyManager and does not
            // write the sync state.
            if (shouldReset) {
                traktViewModel.historyManager.loadEpisodeHistorySuspend()
            } else {
                // Fetch only new episodes since our last known one
                val syncState = syncEngine.traktDao.getSyncState() ?: TraktSyncStateEntity()
                // Fetches up to SHOWS_SYNC_LIMIT episodes newer than lastWatchedEpisodeId. An
                // empty result changes nothing and returns true.
                val fetchedEpisodes = traktService.syncManager.getWatchedHistoryIncremental(SHOWS_SYNC_LIMIT, "episodes", syncState.lastWatchedEpisodeId)

                // Merge new episodes into the existing list
                if (fetchedEpisodes.isNotEmpty()) {
                    traktViewModel.historyManager.appendEpisodeHistory(fetchedEpisodes)

                    // Update last known episode in sync state
                    val mostRecent = fetchedEpisodes.first()
                    // The first fetched entry becomes the new anchor. If it has no Trakt ID, the
                    // episodes are still appended, but the state is not advanced.
                    val mostRecentId = mostRecent.episode?.ids?.trakt?.toString()
                    val mostRecentTime = mostRecent.watchedAt
                    // Count episodes now in history
                    val uniqueCount = traktViewModel.historyManager.episodeHistory.value.size
                    // The episode count is replaced by the in-memory history size, not incremented
                    // as for movies and shows. For example, 120 entries after appending 5 stores
                    // 120.
                    if (mostRecentId != null) {
                        val updatedState = syncState.copy(
                            lastWatchedEpisodeId = mostRecentId,
                            lastWatchedEpisodeTimestamp = mostRecentTime,
                            watchedEpisodesCount = uniqueCount,
                            updatedAt = System.currentTimeMillis(),
                            syncVersion = -1
                        )
                        syncEngine.traktDao.upsertSyncState(updatedState)
                    }
                }
            }
            true
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Maps to MOVIES_RATED category; nothing needs fetching.
     */
    private suspend fun syncTrending(): Boolean {
        return try {
            // This handler always returns true, so syncCategory still notifies the view model for
            // MOVIES_RATED.
            true
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Sync personal lists.
     * Maps to LISTS_UPDATED category.
     */
    private suspend fun syncPersonalLists(): Boolean {
        withContext(Dispatchers.Main) {
        }
        // Refresh cached data to reflect any list changes
        traktViewModel.contentManager.refreshSyncedListRows(refreshPersonal = true, refreshWatchlist = false)
        // Only the personal list rows are refreshed, and the method returns true unless that
        // refresh throws.
        return true
    }

    companion object {
        /**
         * This is the interval shown in the job label.
         */
        const val DEFAULT_INTERVAL_MINUTES = 5L
        const val FAST_INTERVAL_MINUTES = 2L
        /**
         * 30 * 60 * 1000 gives 1,800,000 ms.
         */
        private const val CROSS_SYNC_COOLDOWN_MS = 30 * 60 * 1000L // 30 min
        /**
         * Also used as the size limit when reloading in-progress shows.
         */
        private const val MOVIES_SYNC_LIMIT = 500
        private const val SHOWS_SYNC_LIMIT = 500
        @Volatile private var lastCrossSyncTs = 0L
    }
}
