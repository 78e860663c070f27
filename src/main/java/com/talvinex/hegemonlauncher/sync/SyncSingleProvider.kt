/*
 * Pulls one provider's watched movies, watched shows and in-progress items in parallel on the IO
 * dispatcher and packs them into a PullAllResult in that order.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.providers.SyncProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun syncSingleProvider(provider: SyncProvider): UnifiedSyncBridge.PullAllResult {
    // Unauthenticated providers get three NoChanges(0) results without any provider calls.
    if (!provider.isAuthenticated()) {
        return UnifiedSyncBridge.PullAllResult(
            SyncResult.NoChanges<Any>(0),
            SyncResult.NoChanges<Any>(0),
            SyncResult.NoChanges<Any>(0),
        )
    }
    // If any fetch throws, coroutineScope cancels the others and rethrows.
    return coroutineScope {
        val movieD = async(AppDispatchers.IO) { provider.getWatchedMovies() }
        val showD = async(AppDispatchers.IO) { provider.getWatchedShows() }
        val progD = async(AppDispatchers.IO) { provider.getInProgress() }
        UnifiedSyncBridge.PullAllResult(movieD.await(), showD.await(), progD.await())
    }
}
