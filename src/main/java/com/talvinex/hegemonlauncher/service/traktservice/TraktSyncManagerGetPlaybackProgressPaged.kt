/*
 * Runs validateEpisodeExists for season 1, episode 1 of every given TMDB id concurrently on the IO
 * dispatcher, then waits for all the results.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

// Calls validateEpisodeExists for each TMDB id in parallel (batch)
@Suppress("unused")
private suspend fun TraktSyncManager.getPlaybackProgressPaged(uniqueTmdbIds: List<Int>) = withContext(Dispatchers.IO) {
    uniqueTmdbIds.map { tmdbId ->
        async(Dispatchers.IO) {
            // Catching here keeps one failing id from cancelling its sibling requests; the failure
            // is logged and becomes Unit.
            try {
                // Check episode 1x1 for this id
                validateEpisodeExists(tmdbId.toString(), 1, 1)
            } catch (e: Exception) {
                AppLogger.logException(TAG, e, "Error validating progress item")
                Unit
            }
        }
    }.awaitAll()
}
