package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.repository.TraktCalendarRepository
import com.talvinex.hegemonlauncher.sync.TraktSyncEngine
import java.util.concurrent.CancellationException

/**
 * Forces a full re-read of the user's Trakt data.
 *
 * <p>Re-reads last activities, the watched map, the history count and the rating count, syncs the
 * watch history and, when calendar sync is enabled, refreshes the Trakt calendar. Returns {@code 0}
 * when a sync is already running or when the re-read fails, otherwise the sum of the per-stage
 * counts. The syncing flag is always cleared on exit.
 */
suspend fun TraktSyncManager.forceResync(): Int {
        // Bail out before touching any state if a sync is already running.
        if (!_isSyncing.compareAndSet(false, true)) return 0
        val engine = TraktSyncEngine(context)
        var connected = false
        var totalSynced = 0
        try {
            engine.forceFullSync()
            val lastActivities = traktService.syncManager.fetchLastActivities()
            val watchedMap = traktService.fetchWatchedMap()
            val histCount = traktService.syncManager.fetchHistoryCount()
            val serverRatingCount = traktService.fetchRatingCount()
            // Each fetch signals failure with -1 or null, so this is true only when all four
            // succeeded.
            connected = lastActivities != -1 && watchedMap != null && histCount != -1 && serverRatingCount != -1
            // History sync still runs after a failed watched-map fetch, against an empty map.
            val freshWatchedMap = watchedMap ?: emptyMap()
            val historyChanged = traktService.syncHistory(freshWatchedMap)
            val calSyncEnabled = traktService.secureStorage.getToken(
                "trakt",
                "calendar_sync_enabled"
            ) == "true"
            if (calSyncEnabled) {
                // A calendar failure does not abort the resync.
                try {
                    val repo = TraktCalendarRepository.getInstance(context)
                    repo.importFollowedShowsFromTrakt()
                    repo.importWatchedShowsFromTrakt()
                    repo.syncCalendar(traktService, forceRefresh = true)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                }
            }
            // Failed counts of -1 add 0; e.g. -1, 3, 10 and 5 give 0 + 3 + 10 + 5 = 18.
            totalSynced = maxOf(lastActivities, 0) + historyChanged + maxOf(histCount, 0) + maxOf(serverRatingCount, 0)
            // The engine step only runs when every fetch succeeded.
            if (connected) {
                engine.clearSyncState()
            }
            // Stamped even when some fetches failed.
            _lastSyncTime.value = System.currentTimeMillis()
            _isDataReady.value = true
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being turned into a zero
            // result by the generic catch below.
            throw e
        } catch (e: Exception) {
            totalSynced = 0
        } finally {
            _isSyncing.value = false
        }
        return totalSynced
}
