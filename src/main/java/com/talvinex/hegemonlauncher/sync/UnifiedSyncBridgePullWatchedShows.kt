/*
 * Pulls watched TV shows from the bridge's providers concurrently on the IO dispatcher. A provider
 * that throws is logged and dropped, while cancellation still propagates. Successful lists are
 * pooled, and the conflict resolver groups shows whose show-typed keys from imdbId, tmdbId or
 * animeId match. Each group with several entries becomes one show: a ranked primary supplies the
 * fields, episodes from every copy are merged, and counts and imdbId are filled from the group. It
 * returns NoChanges(0) when there are no providers or no shows.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.models.WatchedShow
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.pullWatchedShows(bridge: UnifiedSyncBridge): SyncResult<List<WatchedShow>> {
    val providers = bridge.getProviders()
    if (providers.isEmpty()) return SyncResult.NoChanges(0)
    val results = providers.map { p ->
        async(AppDispatchers.IO) {
            try {
                // The name is paired inside try so the later loop can log NoChanges and Error
                // results for each provider; a thrown failure yields null, which filterNotNull
                // removes.
                p.name to p.getWatchedShows()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.d("UnifiedSyncBridge", "${p.name}: TV show error: ${e.message}")
                null
            }
        }
    }.awaitAll().filterNotNull()

    val all = mutableListOf<WatchedShow>()
    results.forEach { (name, result) ->
        when (result) {
            is SyncResult.Success -> all.addAll(result.data)
            is SyncResult.NoChanges -> AppLogger.d("UnifiedSyncBridge", "$name: no TV show changes")
            is SyncResult.Error -> AppLogger.d("UnifiedSyncBridge", "$name: TV show error: ${result.message}")
        }
    }
    if (all.isEmpty()) return SyncResult.NoChanges(0)

    val resolver = bridge.conflictResolver

    val unified: List<WatchedShow> = if (all.isEmpty()) {
        emptyList()
    } else {
        val merged = resolver.groupConnected(all) { resolver.buildMatchKeys("show", it.imdbId, it.tmdbId, it.animeId) }.map { group ->
            if (group.size == 1) {
                group.first()
            } else {
                require(group.isNotEmpty())
                // Ranking uses lastWatchedAt, newest first, with providerName also passed to the
                // resolver; primary starts as the head of that list.
                val ranked = resolver.sortedNewestFirst(group, { it.lastWatchedAt }, { it.providerName })
                var primary = ranked.first()
                val runnerUp = ranked.getOrNull(1)

                // Keep the most recent copy of each episode, ordered by season and episode
                val allEpisodes = group.flatMap { it.episodes }
                val mergedEpisodes = if (allEpisodes.isEmpty()) {
                    emptyList()
                } else {
                    // If two copies hold S1E2, watched at 100 and at 200, only the copy at 200
                    // survives, and the output runs S1E1, S1E2, S2E1 and so on.
                    allEpisodes.groupBy { it.season to it.episode }.values
                        .map { copies -> copies.maxByOrNull { it.watchedAt } ?: copies.first() }
                        .sortedWith(compareBy({ it.season }, { it.episode }))
                }

                // Candidates updated within five minutes of each other count as equally fresh; prefer the most complete one
                if (runnerUp != null && primary.lastWatchedAt - runnerUp.lastWatchedAt <= 300000L) {
                    // This scans every ranked copy, not only the top two, and maxByOrNull keeps
                    // the first of equal counts, so a tie goes to the copy ranked newer.
                    primary = ranked.maxByOrNull { it.watchedEpisodes } ?: primary
                }

                resolver.logSyncSelection(
                    primary.tmdbId,
                    MediaType.TV_SHOW,
                    ranked.map { "${it.providerName ?: it.title}@${it.watchedEpisodes}eps@${it.lastWatchedAt}" },
                )

                // A blank imdbId on the primary falls back to the first non-blank one in the group.
                val withIds = primary.copy(
                    imdbId = primary.imdbId?.takeIf { !it.isBlank() }
                        ?: group.firstNotNullOfOrNull { it.imdbId?.takeIf { id -> !id.isBlank() } },
                )
                // watchedEpisodes never drops below the merged list size, and totalEpisodes takes
                // the largest value any copy reports.
                withIds.copy(
                    watchedEpisodes = maxOf(primary.watchedEpisodes, mergedEpisodes.size),
                    totalEpisodes = group.maxOf { it.totalEpisodes },
                    episodes = mergedEpisodes,
                )
            }
        }
        // This reports pooled shows against merged groups, for example 12 pulled shows merged into
        // 9.
        AppLogger.d("ConflictResolver", "Merged ${all.size} TV shows into ${merged.size}")
        merged
    }
    AppLogger.d("UnifiedSyncBridge", "Pulled ${unified.size} TV shows from ${providers.size} providers")
    // Success is returned whenever at least one provider supplied shows, even if the others
    // failed.
    return SyncResult.Success(unified)
}
