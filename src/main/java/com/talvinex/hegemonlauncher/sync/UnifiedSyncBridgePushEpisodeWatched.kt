/*
 * Sends one episode-watched mark to each provider from getProviders in turn, and keeps going when
 * one fails. Success is logged, NoChanges is ignored, and both Error results and thrown exceptions
 * are gathered as provider name and message pairs.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun UnifiedSyncBridge.pushEpisodeWatched(tmdbId: Int, season: Int, episode: Int, watchedAt: Long): UnifiedSyncBridge.PushResult {
    val providers = getProviders()
    // With no providers, it returns at once with null in place of an error list.
    if (providers.isEmpty()) return UnifiedSyncBridge.PushResult(null)
    val errors = mutableListOf<Pair<String, String>>()
    for (provider in providers) {
        try {
            when (val result = provider.markEpisodeWatched(tmdbId, season, episode, watchedAt)) {
                is SyncResult.Success -> AppLogger.d("UnifiedSyncBridge", "${provider.name}: marked ep watched $tmdbId S${season}E${episode}")
                is SyncResult.Error -> errors.add(provider.name to result.message)
                is SyncResult.NoChanges -> Unit
            }
        } catch (e: Exception) {
            AppLogger.d("UnifiedSyncBridge", "${provider.name}: markEpisodeWatched threw: ${e.message}")
            // An exception without a message is recorded as "unknown".
            errors.add(provider.name to (e.message ?: "unknown"))
        }
    }
    return UnifiedSyncBridge.PushResult(errors, false)
}
