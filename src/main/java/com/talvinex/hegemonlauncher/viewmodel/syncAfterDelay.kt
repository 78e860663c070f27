/*
 * Waits five seconds, then passes the trakt ids of the user's current lists to the movie cache
 * manager's orphaned-metadata cleanup, and logs any failure.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun syncAfterDelay(viewModel: TraktViewModel) {
    try {
        delay(5000)
        // Hand the ids of the current lists to the cache manager
        val remainingIds = viewModel.contentManager.getUserLists().value
            .map { it.ids.trakt.toString() }.toSet()
        // When there are no lists, the cleanup call is skipped instead of being made with an empty
        // set of ids.
        if (remainingIds.isNotEmpty()) {
            MovieCacheManager.getInstance(viewModel.context).cleanupOrphanedMetadata(remainingIds)
        }
    } catch (e: Exception) {
        AppLogger.w(viewModel.TAG, "Post-create cache rebuild/cleanup failed: ${e.message}")
    }
}
