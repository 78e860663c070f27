/*
 * Runs Simkl sync passes on the IO dispatcher for a view model and hands every fetch to
 * SimklSyncEngine. A full resync calls forceFullSync, then pulls watched movies, watched shows and
 * in-progress movies and shows, and adds up the sizes of their successful results. An incremental
 * sync first asks the engine which categories changed and runs only the matching steps. Both
 * return an Int, but the full pass counts items and the incremental pass counts step groups.
 */
package com.talvinex.hegemonlauncher.viewmodel.simklviewmodel

import com.talvinex.hegemonlauncher.sync.SimklSyncEngine
import com.talvinex.hegemonlauncher.sync.SimklSyncEngine.SimklSyncCategory
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.syncInProgressMovies
import com.talvinex.hegemonlauncher.sync.syncInProgressShows
import com.talvinex.hegemonlauncher.sync.syncRatingsIncremental
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

class SimklSyncManager(
    private val simklSyncEngine: SimklSyncEngine
) {
    private val TAG = "SimklSyncManager (VM)"

    suspend fun forceResync(): Int = withContext(AppDispatchers.IO) {
        simklSyncEngine.forceFullSync()
        val moviesWatched = simklSyncEngine.syncWatchedMoviesIncremental(true)
        val showsWatched = simklSyncEngine.syncWatchedShowsIncremental(true)
        val moviesPlayback = simklSyncEngine.syncInProgressMovies()
        val showsPlayback = simklSyncEngine.syncInProgressShows()

        // Error and other non-Success results add nothing, so 3 watched movies, 5 watched shows
        // and two failed playback calls give 8.
        var totalSynced = 0
        (moviesWatched as? SyncResult.Success<List<*>>)?.data?.let { totalSynced += it.size }
        (showsWatched as? SyncResult.Success<List<*>>)?.data?.let { totalSynced += it.size }
        (moviesPlayback as? SyncResult.Success<List<*>>)?.data?.let { totalSynced += it.size }
        (showsPlayback as? SyncResult.Success<List<*>>)?.data?.let { totalSynced += it.size }

        val hasFailures = listOf(moviesWatched, showsWatched, moviesPlayback, showsPlayback)
            .any { it is SyncResult.Error }
        // A partial failure still returns its count; it throws only when some step errored and the
        // total is 0.
        if (hasFailures && totalSynced == 0) {
            throw IllegalStateException("Simkl resync failed")
        }

        AppLogger.i(TAG, "[ViewModel] forceResync complete (synced=$totalSynced)")
        totalSynced
    }

    suspend fun incrementalSync(): Int = withContext(AppDispatchers.IO) {
        val changes = simklSyncEngine.checkForChanges()

        // With no changes, no engine sync runs and the bundle cache is left alone.
        if (!changes.hasChanges) {
            return@withContext 0
        }

        val categories = changes.changedCategories
        // This counts groups run, not items, and engine results are ignored, so a failed step
        // still adds 1; the three ratings calls add 1 together.
        var synced = 0

        if (categories.contains(SimklSyncCategory.MOVIES_WATCHED)) {
            simklSyncEngine.syncWatchedMoviesIncremental(false)
            synced += 1
        }
        // Anime watched changes are covered by the shows watched sync.
        if (categories.contains(SimklSyncCategory.SHOWS_WATCHED) ||
            categories.contains(SimklSyncCategory.ANIME_WATCHED)
        ) {
            simklSyncEngine.syncWatchedShowsIncremental(false)
            synced += 1
        }
        if (categories.contains(SimklSyncCategory.MOVIES_PLAYBACK)) {
            simklSyncEngine.syncInProgressMovies()
            synced += 1
        }
        if (categories.contains(SimklSyncCategory.EPISODES_PLAYBACK)) {
            simklSyncEngine.syncInProgressShows()
            synced += 1
        }
        if (categories.contains(SimklSyncCategory.MOVIES_RATED) ||
            categories.contains(SimklSyncCategory.SHOWS_RATED) ||
            categories.contains(SimklSyncCategory.ANIME_RATED)
        ) {
            simklSyncEngine.syncRatingsIncremental("movies")
            simklSyncEngine.syncRatingsIncremental("shows")
            simklSyncEngine.syncRatingsIncremental("anime")
            synced += 1
        }

        // Runs whenever changes were reported, even if no listed category matched.
        simklSyncEngine.invalidateBundleCache()

        AppLogger.i(TAG, "[ViewModel] incrementalSync complete (categories=${categories.size})")
        synced
    }
}
