/*
 * Copies watch history from Trakt to Simkl as an extension on UnifiedSyncBridge, running on the IO
 * dispatcher. It reads six lists concurrently and compares them through the movieKey, showKey and
 * progressKey helpers. It then makes at most two bulk write calls on simklProvider and reports the
 * counts in a BootstrapResult. Any exception caught along the way is logged and turned into a
 * BootstrapResult carrying only the error message.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.models.WatchedItem
import com.talvinex.hegemonlauncher.sync.models.WatchedShow
import com.talvinex.hegemonlauncher.sync.providers.bulkUpdateProgress
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Bootstrap sync: pushes Trakt data to Simkl so that Simkl gets the items it is missing.
 *
 * Steps:
 * 1. Fetch all 6 data sets in parallel (Trakt movies/shows/progress, Simkl movies/shows/progress)
 * 2. Create key sets for dedup comparison
 * 3. Trakt -> Simkl: bulk mark Trakt-only items on Simkl
 * 4. Trakt -> Simkl: bulk update Trakt progress items where Simkl differs or missing
 */
internal suspend fun UnifiedSyncBridge.bootstrapCrossSync(
) = withContext(AppDispatchers.IO) {
        AppLogger.d("BridgeSync", "Starting bootstrap cross-sync")
        try {
            // Step 1: Fetch all data in parallel
            val traktMoviesAsync = async(AppDispatchers.IO) { traktProvider?.getWatchedMovies() ?: SyncResult.Success(emptyList()) }
            val traktShowsAsync = async(AppDispatchers.IO) { traktProvider?.getWatchedShows() ?: SyncResult.Success(emptyList()) }
            val traktProgressAsync = async(AppDispatchers.IO) { traktProvider?.getInProgress() ?: SyncResult.Success(emptyList()) }
            val simklMoviesAsync = async(AppDispatchers.IO) { simklProvider.getWatchedMovies() }
            val simklShowsAsync = async(AppDispatchers.IO) { simklProvider.getWatchedShows() }
            val simklProgressAsync = async(AppDispatchers.IO) { simklProvider.getInProgress() }

            // Await all
            val traktMoviesResult = traktMoviesAsync.await()
            val traktShowsResult = traktShowsAsync.await()
            val traktProgressResult = traktProgressAsync.await()
            val simklMoviesResult = simklMoviesAsync.await()
            val simklShowsResult = simklShowsAsync.await()
            val simklProgressResult = simklProgressAsync.await()

            // A failed fetch becomes an empty list, not an error. If the Simkl movie fetch fails,
            // for example, every keyed Trakt movie looks missing and is sent to be marked.
            val traktMovies = traktMoviesResult.dataOrNull() ?: emptyList()
            val traktShows = traktShowsResult.dataOrNull() ?: emptyList()
            val traktProgress = traktProgressResult.dataOrNull() ?: emptyList()
            val simklMovies = simklMoviesResult.dataOrNull() ?: emptyList()
            val simklShows = simklShowsResult.dataOrNull() ?: emptyList()
            val simklProgress = simklProgressResult.dataOrNull() ?: emptyList()

            // These four counts only feed the log line below. ANIME items are counted together
            // with TV_SHOW items.
            val traktProgressMovieCount = traktProgress.count { it.mediaType == MediaType.MOVIE }
            val traktProgressShowCount = traktProgress.count { it.mediaType == MediaType.TV_SHOW || it.mediaType == MediaType.ANIME }
            val simklProgressMovieCount = simklProgress.count { it.mediaType == MediaType.MOVIE }
            val simklProgressShowCount = simklProgress.count { it.mediaType == MediaType.TV_SHOW || it.mediaType == MediaType.ANIME }

            AppLogger.d("BridgeSync", "Data fetched -> Trakt: ${traktMovies.size} movies, ${traktShows.size} shows, ${traktProgress.size} in-progress ($traktProgressMovieCount movies, $traktProgressShowCount shows), Simkl: ${simklMovies.size} movies, ${simklShows.size} shows, ${simklProgress.size} in-progress ($simklProgressMovieCount movies, $simklProgressShowCount shows)")
            AppLogger.d("BridgeSync", "Trakt type breakdown -> movies: ${traktMovies.size}, shows: ${traktShows.size}")
            AppLogger.d("BridgeSync", "Simkl type breakdown -> movies: ${simklMovies.size}, shows: ${simklShows.size}")

            // Step 2: Create key sets for dedup comparison
            val simklMovieKeys = simklMovies.mapNotNull { movieKey(it) }.toSet()
            val simklShowKeys = simklShows.mapNotNull { showKey(it) }.toSet()

            // Step 3: Trakt -> Simkl (watched status)
            // Items on Trakt but NOT on Simkl
            val traktMoviesToSync = traktMovies.filter { item ->
                movieKey(item)?.let { key -> key !in simklMovieKeys } == true
            }
            val traktShowsToSync = traktShows.filter { item ->
                showKey(item)?.let { key -> key !in simklShowKeys } == true
            }

            // The sum of both lists serves as the denominator in the completion log line.
            val watchedToSync = traktMoviesToSync.size + traktShowsToSync.size
            AppLogger.d("BridgeSync", "Trakt -> Simkl: ${traktMoviesToSync.size} movies, ${traktShowsToSync.size} shows to mark")

            var watchedMarked = 0

            // The network call is skipped entirely when neither list has entries.
            if (traktMoviesToSync.isNotEmpty() || traktShowsToSync.isNotEmpty()) {
                val result = simklProvider.bulkMarkAsWatched(traktMoviesToSync, traktShowsToSync)
                // A failed bulk call leaves the count at 0 rather than aborting the run.
                watchedMarked = result.dataOrNull() ?: 0
            }

            // Step 4: Trakt -> Simkl (progress items)
            val traktEligibleProgress = traktProgress.filter { it.progress > 0.0 && it.progress < 100.0 }

            // Create progress key map for Simkl
            val simklProgressMap = simklProgress.mapNotNull { item ->
                progressKey(item)?.let { key -> key to item }
            }.toMap()

            // Filter: item missing on Simkl OR has progress difference >= 1%
            val progressItemsToSync = traktEligibleProgress.filter { traktItem ->
                val key = progressKey(traktItem)
                // Trakt progress items without a key cannot be matched and are skipped.
                if (key == null) {
                    false
                } else {
                    // If two Simkl items share a key, toMap keeps the later one.
                    val simklItem = simklProgressMap[key]
                    // With Simkl at 42.5 and Trakt at 43.2, the difference is 0.7 and the item is
                    // skipped. With Trakt at 44.0, the difference is 1.5 and the item is sent.
                    simklItem == null || kotlin.math.abs(simklItem.progress - traktItem.progress) >= 1.0
                }
            }

            var progressUpdated = 0
            if (progressItemsToSync.isNotEmpty()) {
                val result = simklProvider.bulkUpdateProgress(progressItemsToSync)
                // A failed update leaves 0, the same as the watched step.
                progressUpdated = result.dataOrNull() ?: 0
            }

            // Counts eligible shows and anime lacking a season or episode number. They are only
            // reported here; this code does not remove them from progressItemsToSync.
            val showsMissingProgressMetadata = traktEligibleProgress.count { item ->
                (item.mediaType == MediaType.TV_SHOW || item.mediaType == MediaType.ANIME) &&
                    (item.seasonNumber == null || item.episodeNumber == null)
            }

            // Logs successes over attempts for each step. A figure like 3/5 means the bulk call
            // returned 3 for 5 items sent.
            AppLogger.d("BridgeSync", "Bootstrap cross-sync complete: watched marked=$watchedMarked/$watchedToSync, progressUpdated=$progressUpdated/${progressItemsToSync.size}")

            // The totals are the raw fetched list sizes, including items that were later skipped
            // for a null key.
            UnifiedSyncBridge.BootstrapResult(
                watchedMarked = watchedMarked,
                progressUpdated = progressUpdated,
                traktMovies = traktMovies.size,
                traktShows = traktShows.size,
                simklMovies = simklMovies.size,
                simklShows = simklShows.size,
                traktProgressTotal = traktProgress.size,
                simklProgressTotal = simklProgress.size,
                showsMissingProgressMetadata = showsMissingProgressMetadata
            )
        } catch (e: Exception) {
            // The error result sets only the error field and leaves every count at its default.
            AppLogger.e("BridgeSync", "Bootstrap cross-sync failed: ${e.message}", e)
            UnifiedSyncBridge.BootstrapResult(
                error = e.message
            )
        }
}
