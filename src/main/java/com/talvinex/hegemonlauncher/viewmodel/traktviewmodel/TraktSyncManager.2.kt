/*
 * Wraps each Trakt sync operation in withContext(AppDispatchers.IO) so callers can suspend from
 * the main thread, and hands most of them to single-use action objects built with this manager.
 * The manager carries the shared context, service and three state flows, whose writable copies are
 * internal so code in the module can update them. Only history removal is done inline, and it
 * resets the sync engine's cached hash on success.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import android.content.Context
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.sync.TraktSyncEngine
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Runs Trakt sync operations on the IO dispatcher.
 */
class TraktSyncManager(
    internal val context: Context,
    internal val traktService: TraktService,
    private val movieRepository: MovieRepository,
    viewModelScope: CoroutineScope?,
) {
    private val viewModelScope: CoroutineScope? = viewModelScope

    internal val TAG = "TraktSyncManager"

    /**
     * Each internal mutable flow backs a public read-only view, so code outside the module can
     * observe but not set the state.
     */
    internal val _isSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> = _isSyncing.asStateFlow()

    internal val _isDataReady = MutableStateFlow(false)
    val isDataReady: StateFlow<Boolean> = _isDataReady.asStateFlow()

    /**
     * Stays 0L until something in the module writes a sync time.
     */
    internal val _lastSyncTime = MutableStateFlow(0L)
    val lastSyncTime: StateFlow<Long> = _lastSyncTime.asStateFlow()

    /**
     * Invalidates the sync engine's cached state; failures are only logged.
     */
    internal suspend fun invalidateSyncState() {
        try {
            // A new engine is built from the context on each call; catching here means a failed
            // invalidation never reaches the caller.
            TraktSyncEngine(context).invalidateHash()
        } catch (e: Exception) {
            AppLogger.d(TAG, "invalidateSyncState failed: ${e.message}")
        }
    }

    /** Calendar sync; true when the calendar changed and was re-imported. */
    suspend fun syncCalendar(forceRefresh: Boolean): Boolean = withContext(AppDispatchers.IO) {
        // The action is built and invoked at once, given this manager so it can use its context,
        // service and flows.
        SyncCalendarAction(this@TraktSyncManager, forceRefresh)()
    }

    /** Incremental sync of watched shows and movies, skipped while another sync runs. */
    suspend fun syncPendingItems() = withContext(AppDispatchers.IO) {
        SyncIncrementalAction(this@TraktSyncManager)()
    }

    /** Removes a movie/show from the Trakt history; sync state is reset only after a successful removal. */
    suspend fun syncUnwatchedToTrakt(tmdbId: Int, isMovie: Boolean): Boolean {
        return withContext(AppDispatchers.IO) {
            try {
                // For tmdbId 550 and isMovie true, the call sends "550" with type "movie";
                // otherwise the type is "show".
                val success = traktService.syncManager.removeFromHistory(tmdbId.toString(), if (isMovie) "movie" else "show").isSuccess
                if (success) {
                    // invalidateSyncState handles its own errors, so a removal that succeeded
                    // still returns true.
                    invalidateSyncState()
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "TraktSyncManager: syncUnwatchedToTrakt failed: ${e.message}")
                false
            }
        }
    }

    /**
     * The Int result comes straight from the action and is passed through unchanged.
     */
    suspend fun syncSeasonWatchStatus(showTmdbId: String, seasonNumber: Int, markAsWatched: Boolean): Int =
        withContext(AppDispatchers.IO) {
            SyncSeasonWatchAction(this@TraktSyncManager, showTmdbId, seasonNumber, markAsWatched)()
        }

    suspend fun syncEpisodeWatchedToTrakt(showTmdbId: String, season: Int, episode: Int): Boolean =
        withContext(AppDispatchers.IO) {
            SyncEpisodeWatchedAction(this@TraktSyncManager, showTmdbId, season, episode)()
        }

    suspend fun syncEpisodeUnwatchedToTrakt(showTmdbId: String, season: Int, episode: Int): Boolean =
        withContext(AppDispatchers.IO) {
            SyncEpisodeUnwatchedAction(this@TraktSyncManager, showTmdbId, season, episode)()
        }

}
