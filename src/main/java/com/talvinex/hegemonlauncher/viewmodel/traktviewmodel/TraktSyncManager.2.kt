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
import q2.a_2

/**
 * Runs Trakt sync operations on the IO dispatcher.
 */
class TraktSyncManager(
    private val context: Context,
    private val traktService: TraktService,
    private val movieRepository: MovieRepository,
    viewModelScope: a_2?,
) {
    /**
     * Kept nullable, so a manager may be built with no scope to launch work in.
     */
    private val viewModelScope: CoroutineScope? = viewModelScope

    private val TAG = "TraktSyncManager"

    /**
     * Only this class writes the mutable flows; collectors see the read-only views below.
     */
    private val _isSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> = _isSyncing.asStateFlow()

    private val _isDataReady = MutableStateFlow(false)
    val isDataReady: StateFlow<Boolean> = _isDataReady.asStateFlow()

    /**
     * Holds 0L until a sync time is stored.
     */
    private val _lastSyncTime = MutableStateFlow(0L)
    val lastSyncTime: StateFlow<Long> = _lastSyncTime.asStateFlow()

    /**
     * Invalidates the sync engine's cached state; failures are only logged.
     */
    private suspend fun invalidateSyncState() {
        try {
            // A new engine is built from the context on every call, so no engine instance is held
            // between invalidations.
            TraktSyncEngine(context).invalidateHash()
        } catch (e: Exception) {
            // Only the message is logged and the stack trace is dropped, so callers carry on as if
            // the call succeeded.
            AppLogger.d(TAG, "invalidateSyncState failed: ${e.message}")
        }
    }

    suspend fun forceResync() {
        withContext(AppDispatchers.IO) {
        }
    }

    suspend fun syncCalendar(isRefreshing: Boolean) {
        withContext(AppDispatchers.IO) {
        }
    }

    suspend fun syncWatchedToTrakt(movieId: Int, useBlacklist: Boolean) {
        withContext(AppDispatchers.IO) {
        }
    }

    suspend fun syncUnwatchedToTrakt(movieId: Int, useBlacklist: Boolean) {
        withContext(AppDispatchers.IO) {
        }
    }

    suspend fun syncSeasonWatchStatus(movieId: Int, seasonNumber: String, isWatched: Boolean) {
        withContext(AppDispatchers.IO) {
        }
    }

    suspend fun syncEpisodeWatchedToTrakt(seasonNumber: Int, episodeNumber: Int, showId: String) {
        withContext(AppDispatchers.IO) {
        }
    }

    suspend fun syncEpisodeUnwatchedToTrakt(seasonNumber: Int, episodeNumber: Int, showId: String) {
        withContext(AppDispatchers.IO) {
        }
    }

}
