/*
 * Gathers in-progress items from every provider in parallel, groups entries that refer to the same
 * title, and reduces each group to one item. Within a group the newest entry wins, unless the
 * runner-up is within CONFLICT_WINDOW_MS; then completion or episode position decides.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Entries of one title updated within this many milliseconds of each other count as a conflict
private const val CONFLICT_WINDOW_MS = 300_000L

suspend fun CoroutineScope.pullInProgress(
    bridge: UnifiedSyncBridge
): SyncResult<List<ProgressItem>> {
    val providers = bridge.getProviders()
    // With no providers the result is NoChanges(0), not an empty Success.
    if (providers.isEmpty()) return SyncResult.NoChanges(0)

    // Each provider is fetched on the IO dispatcher. fetchProviderProgress catches exceptions, so
    // awaitAll gets one pair per provider.
    val results = providers.map { provider ->
        async(AppDispatchers.IO) { fetchProviderProgress(provider) }
    }.awaitAll()

    // Error and NoChanges results add nothing; only Success data is merged.
    val allItems = results.flatMap { (_, result) ->
        if (result is SyncResult.Success) result.data else emptyList()
    }
    if (allItems.isEmpty()) return SyncResult.NoChanges(0)

    val resolver = bridge.conflictResolver
    var resolved: List<ProgressItem> = emptyList()
    if (allItems.isNotEmpty()) {
        // Group keys come from "movie" or "show" plus the imdb, tmdb and anime ids.
        val groups = resolver.groupConnected(allItems) { item ->
            resolver.buildMatchKeys(if (item.mediaType == MediaType.MOVIE) "movie" else "show", item.imdbId, item.tmdbId, item.animeId)
        }
        val merged = groups.map { group ->
            if (group.size == 1) {
                group.first()
            } else {
                require(group.isNotEmpty())
                val sorted = resolver.sortedNewestFirst(group, { it.updatedAt }, { it.providerName })
                val latest = sorted.first()
                val runnerUp = sorted.getOrNull(1)
                // Example: newest at 1,000,000 ms and runner-up at 800,000 ms differ by 200,000,
                // which is inside the window, so the tie-break below applies. A runner-up at
                // 600,000 lets the newest win outright.
                val winner = if (runnerUp != null && latest.updatedAt - runnerUp.updatedAt <= CONFLICT_WINDOW_MS) {
                    val episodes = group.map { item ->
                        if (item.seasonNumber != null && item.episodeNumber != null) Pair(item.seasonNumber, item.episodeNumber) else null
                    }
                    // An item missing its season or episode maps to null. A mix of null and one
                    // episode therefore counts as two distinct values.
                    if (episodes.distinct().size <= 1) {
                        // Same episode everywhere: a finished entry beats an unfinished one, else the furthest one
                        val completed = sorted.firstOrNull { it.progress >= 99.0 }
                        val partial = sorted.firstOrNull { it.progress < 99.0 }
                        if (completed != null && partial != null) {
                            completed
                        } else {
                            // maxByOrNull keeps the first maximum, so equal progress goes to the
                            // entry that is earlier in newest-first order.
                            sorted.maxByOrNull { it.progress } ?: latest
                        }
                    } else {
                        // With different episodes, the entry with the highest season wins, then
                        // episode, then progress. compareBy ranks null numbers lowest.
                        sorted.maxWithOrNull(
                            compareBy<ProgressItem>({ it.seasonNumber }, { it.episodeNumber }, { it.progress })
                        ) ?: latest
                    }
                } else {
                    latest
                }
                val mediaId = winner.tmdbId
                val mediaType = winner.mediaType
                // The whole group is logged in newest-first order together with the winner's
                // tmdbId and type.
                val sources = sorted.map { resolver.displayKey(it) }
                resolver.logSyncSelection(mediaId, mediaType, sources)
                // Whichever entry wins, mergeFallbacks receives the winner and its full group.
                resolver.mergeFallbacks(winner, group)
            }
        }
        AppLogger.d("UnifiedSyncBridge", "Resolved ${allItems.size} progress items into ${merged.size}")
        resolved = merged
    }
    return SyncResult.Success(resolved)
}
