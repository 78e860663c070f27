package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

internal class SyncIncrementalAction(
        private val manager: TraktSyncManager,
) {
    suspend operator fun invoke() {
        // If a sync is already running, this call does nothing.
        if (manager.isSyncing.value) return
        manager.isSyncing.value = true
        try {
            AppLogger.d(TraktSyncManager.getTag(manager), "Starting incremental sync")
            TraktSyncManager.getTraktService(manager).syncManager.syncWatchedShows(null)
            TraktSyncManager.getTraktService(manager).syncManager.syncWatchedMovies(null)
            // Set only when both shows and movies sync without throwing.
            manager.lastSyncTime.value = System.currentTimeMillis()
        } catch (e: Exception) {
            AppLogger.e(TraktSyncManager.getTag(manager), "Sync failed: ${e.message}")
        } finally {
            // Cleared even on failure, so a failed sync doesn't block later calls.
            manager.isSyncing.value = false
        }
    }
}
