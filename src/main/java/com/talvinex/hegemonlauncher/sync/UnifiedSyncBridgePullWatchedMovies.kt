/*
 * Pulls watched movies from every provider returned by getProviders in parallel on the IO
 * dispatcher and pools the successful lists. It then collapses entries that conflictResolver
 * groups by shared IMDb or TMDB keys into one movie each. Within a group the newest watch wins
 * unless the top two are close, and the chosen entry takes a usable imdbId from its group. It
 * returns NoChanges(0) when there are no providers or nothing was pulled.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.models.WatchedItem
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun UnifiedSyncBridge.pullWatchedMovies(): SyncResult<List<WatchedItem>> {
    return coroutineScope {
        val providers = getProviders()
        if (providers.isEmpty()) {
            return@coroutineScope SyncResult.NoChanges(0)
        }

        val results = providers
            .map { provider ->
                async(AppDispatchers.IO) {
                    // A thrown exception becomes that provider's Error result, so one failing
                    // provider does not stop the others; the paired name is ignored later.
                    provider.name to try {
                        provider.getWatchedMovies()
                    } catch (e: Exception) {
                        SyncResult.Error(e)
                    }
                }
            }
            .awaitAll()

        // Error and NoChanges results add nothing, so when every provider fails the caller sees
        // NoChanges rather than an error.
        val merged = buildList {
            results.forEach { (_, result) ->
                when (result) {
                    is SyncResult.Success -> addAll(result.data)
                    is SyncResult.NoChanges -> Unit
                    is SyncResult.Error -> Unit
                }
            }
        }

        if (merged.isEmpty()) {
            return@coroutineScope SyncResult.NoChanges(0)
        }

        // Match keys come from the fixed type "movie" plus imdbId and tmdbId; a group with one
        // entry passes through unchanged.
        val deduplicated = conflictResolver.groupConnected(merged) { conflictResolver.buildMatchKeys("movie", it.imdbId, it.tmdbId, null) }.map { group ->
            if (group.size == 1) {
                group.first()
            } else {
                require(group.isNotEmpty())
                val ranked = conflictResolver.sortedNewestFirst(
                    entries = group,
                    timestampOf = { it.watchedAt },
                    providerNameOf = { it.providerName },
                )
                val winner = ranked.first()
                val second = ranked.getOrNull(1)
                // The 5L * 60L * 1000L threshold treats watchedAt as milliseconds: newest at
                // 1000000 and runner-up at 800000 gives 200000, which is within 300000.
                val timeDelta = if (second != null) winner.watchedAt - second.watchedAt else null
                // When the two newest entries are within five minutes, prefer the Trakt entry.
                val isClose = timeDelta != null && timeDelta <= 5L * 60L * 1000L
                // The search covers the whole ranked list, not just the top two, so an older Trakt
                // entry can win once the top two are close; without one the newest stays selected.
                val traktCandidate = if (isClose) ranked.firstOrNull { conflictResolver.isTrakt(it.providerName) } else null
                val selected = traktCandidate ?: winner

                conflictResolver.logSyncSelection(
                    tmdbId = selected.tmdbId,
                    type = selected.type,
                    providers = ranked.map {
                        // Each log label falls back from providerName to providerId to "unknown".
                        val source = it.providerName ?: it.providerId ?: "unknown"
                        "$source@${it.watchedAt}"
                    },
                )

                // The filled imdbId is the first non-blank one in group order and stays null if
                // there is none.
                if (selected.imdbId.isNullOrBlank()) {
                    selected.copy(
                        imdbId = group.firstNotNullOfOrNull { candidate ->
                            candidate.imdbId?.takeIf { it.isNotBlank() }
                        },
                    )
                } else {
                    selected
                }
            }
        }

        SyncResult.Success(deduplicated)
    }
}
