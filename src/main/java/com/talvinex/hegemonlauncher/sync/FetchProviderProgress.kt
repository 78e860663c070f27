/*
 * Fetches one provider's in-progress items and pairs them with the provider's name. Any exception
 * is logged and turned into a SyncResult.Error, so one failing provider does not abort the other
 * fetches.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.providers.SyncProvider
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun fetchProviderProgress(
    provider: SyncProvider
): Pair<String, SyncResult<List<ProgressItem>>> {
    return try {
        Pair(provider.name, provider.getInProgress())
    } catch (e: Exception) {
        AppLogger.e("UnifiedSyncBridge", "${provider.name} fetch failed: ${e.message}", e)
        Pair(provider.name, SyncResult.Error(e))
    }
}
