package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.models.WatchedShow
import com.talvinex.hegemonlauncher.sync.providers.SyncProvider

private suspend fun fetchWatchedShowsResult(
    provider: SyncProvider,
): Pair<String, SyncResult<List<WatchedShow>>> {
    // Failures come back as Error paired with the provider name instead of being thrown.
    return provider.name to try {
        provider.getWatchedShows()
    } catch (e: Exception) {
        SyncResult.Error(e)
    }
}
