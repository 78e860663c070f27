/*
 * Runs Trakt sync work on the IO dispatcher and reports the outcome through three state flows
 * supplied by the caller. Removing an item from history starts a full watched-history resync, but
 * only when the removal succeeds. The resync pulls movies, watch counts, shows and playback, feeds
 * the counts into the TV watchlist sync, optionally refreshes the calendar, then records the sync
 * time and marks data ready. The syncing flag lets only one resync run at a time.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import android.content.Context
import com.talvinex.hegemonlauncher.repository.TraktCalendarRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * 数据同步管理器
 * 负责观看历史同步、统计信息同步等数据同步操作
 */
class TraktSyncManager(
    private val context: Context,
    private val traktService: TraktService,
    private val lastSyncTimeState: MutableStateFlow<Long>,
    private val syncingState: MutableStateFlow<Boolean>,
    private val dataReadyState: MutableStateFlow<Boolean>
) {

    private val TAG = "TraktSyncManager"
    
    /**
     * 同步未观看的电影/剧集到Trakt历史记录
     */
    suspend fun syncUnwatchedToTrakt(isMovie: Boolean, tmdbId: Int): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Movies are removed with type "movie"; any other item is removed as "show".
                val success = if (isMovie) {
                    traktService.getApi().removeFromHistory(tmdbId.toString(), "movie")
                } else {
                    traktService.getApi().removeFromHistory(tmdbId.toString(), "show")
                }
                
                // The return value reflects only the removal, because the resync logs its own
                // errors and does not throw them.
                if (success) {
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
     * 历史记录变更后重新同步
     */
    private suspend fun invalidateSyncState() {
        // If another sync is already running, this call returns at once, so the removal shows up
        // only in a later sync.
        syncWatchedHistory()
    }
    
    /**
     * 同步观看历史数据
     */
    suspend fun syncWatchedHistory() = withContext(Dispatchers.IO) {
        // compareAndSet flips false to true in one step, so a second caller neither waits nor
        // repeats the work.
        if (!syncingState.compareAndSet(false, true)) {
            return@withContext
        }
        
        try {
            AppLogger.i(TAG, "Trakt: в”Њв”Ђв”Ђ Starting sync в”Ђв”Ђв”Ђ")
            AppLogger.i(TAG, "Trakt: в”Њв”Ђв”Ђ Starting sync в”Ђв”Ђв”Ђ")
            
            val watchedMoviesCount = traktService.getApi().syncWatchedMovies()
            val userWatchCounts = traktService.getUserWatchCounts()
            val watchedShowsCount = traktService.getApi().syncWatchedShows()
            val playbackCount = traktService.syncPlayback()
            // A null result from getUserWatchCounts becomes an empty map, so the TV watchlist sync
            // still runs.
            val watchCounts = userWatchCounts ?: emptyMap()
            
            AppLogger.i(TAG, "Trakt: History synced, ${watchCounts.size} total shows (watched + playback + planned)")
            
            val tvSyncCount = traktService.syncTvWatchlist(watchCounts)
            
            if (traktService.getSettings().getValue("trakt", "calendar_sync_enabled") == "true") {
                AppLogger.i(TAG, "Trakt: calendar sync enabled")
                // 日历同步失败不影响整体同步结果
                try {
                    val calendarRepo = TraktCalendarRepository.getInstance(context)
                    // The cache is cleared and the sync markers reset before the forced
                    // planned-changes sync.
                    calendarRepo.clearCache()
                    calendarRepo.resetSyncMarkers()
                    calendarRepo.syncPlannedChanges(traktService, true)
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Trakt: calendar sync failed: ${e.message}")
                }
            } else {
                AppLogger.i(TAG, "Trakt: calendar sync disabled")
            }
            
            // maxOf turns negative counts into 0, so -1 is logged as 0; tvSyncCount is logged as
            // returned.
            AppLogger.i(
                TAG,
                "Trakt: в”Њв”Ђв”Ђ Sync complete в”Ђв”Ђв”Ђ ${maxOf(watchedMoviesCount, 0)} / ${maxOf(watchedShowsCount, 0)} / ${maxOf(playbackCount, 0)} / $tvSyncCount"
            )
            
            // This is reached only when every step succeeds, so a failed sync leaves the last sync
            // time and ready flag unchanged.
            val sharedTs = System.currentTimeMillis()
            lastSyncTimeState.value = sharedTs
            dataReadyState.value = true
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being logged as a sync
            // failure.
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "Trakt: sync failed: ${e.message}")
        } finally {
            // Clearing the flag in finally releases the guard on every path, including
            // cancellation.
            syncingState.value = false
        }
    }
}
