/*
 * Copies watched shows, then watched movies, into the database, and allows only one sync at a
 * time.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

internal class SyncIncrementalAction(
        private val manager: TraktSyncManager,
) {
    suspend operator fun invoke() {
        // This atomically claims the shared syncing flag; if it is already set, the call returns
        // without syncing.
        if (!manager._isSyncing.compareAndSet(false, true)) return
        try {
            AppLogger.d(manager.TAG, "Starting incremental sync")
            manager.traktService.syncManager.syncWatchedShowsToDatabase()
            manager.traktService.syncManager.syncWatchedMoviesToDatabase()
            // Set only when both steps finish.
            manager._lastSyncTime.value = System.currentTimeMillis()
        } catch (e: Exception) {
            AppLogger.e(manager.TAG, "Sync failed: ${e.message}")
        } finally {
            // Released in finally, so a failure does not leave the flag set.
            manager._isSyncing.value = false
        }
    }
}
