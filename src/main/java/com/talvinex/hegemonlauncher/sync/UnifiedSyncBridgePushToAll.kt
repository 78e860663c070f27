/*
 * Applies one watch-state action for a tmdbId to every given provider concurrently on the IO
 * dispatcher, gathering each failure as a provider-name and message pair.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.SyncAction
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.providers.SyncProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun UnifiedSyncBridge.pushToAll(
    tmdbId: Int,
    action: SyncAction,
    providers: List<SyncProvider>,
): UnifiedSyncBridge.PushResult {
    // An empty list yields PushResult(null) rather than an empty error list.
    if (providers.isEmpty()) return UnifiedSyncBridge.PushResult(null)

    // Written from concurrent coroutines, so each add is under synchronized(errors).
    val errors = mutableListOf<Pair<String, String>>()
    coroutineScope {
        providers.map { async(AppDispatchers.IO) {
            try {
                val result = when (action) {
                    is SyncAction.MarkWatched -> it.markAsWatched(tmdbId, action.mediaType, action.timestamp)
                    is SyncAction.MarkUnwatched -> it.removeFromHistory(tmdbId, action.mediaType)
                    is SyncAction.UpdateProgress -> it.updateProgress(tmdbId, action.mediaType, action.progress, action.seasonNumber, action.episodeNumber)
                }
                // Only Error results are recorded; any other result counts as success.
                if (result is SyncResult.Error) synchronized(errors) { errors.add(it.name to result.message) }
            } catch (e: Exception) {
                // Catching here keeps one provider's exception from cancelling the other pushes; a
                // null message is stored as "unknown".
                synchronized(errors) { errors.add(it.name to (e.message ?: "unknown")) }
            }
        }}.awaitAll()
    }
    return UnifiedSyncBridge.PushResult(errors, false)
}
