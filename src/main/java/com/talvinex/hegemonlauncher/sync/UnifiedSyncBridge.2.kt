package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.SyncAction
import com.talvinex.hegemonlauncher.sync.models.SyncResult

/**
 * Pushes ratings, season marks and manual progress to the sync providers.
 */
class UnifiedSyncBridge {

    /**
     * A null errors list means nothing was attempted; an empty list means every attempt finished
     * without error. Each pair is provider name to message.
     */
    data class PushResult(val errors: List<Pair<String, String>>?, val hasAuth: Boolean = false)

    suspend fun pushRating(tmdbId: Int, mediaType: MediaType, rating: Int, ratedAt: Long): PushResult {
        val providers = getPendingProviders()
        if (providers.isEmpty()) return PushResult(null)
        val errors = mutableListOf<Pair<String, String>>()
        /**
         * Each provider is tried even if an earlier one fails.
         */
        for (p in providers) {
            try {
                val result = p.markRatingResult(tmdbId, mediaType, rating, ratedAt)
                when (result) {
                    is SyncResult.Error -> errors.add(p.name to result.message)
                    is SyncResult.Success -> {}
                    is SyncResult.NoChanges -> {}
                }
            } catch (e: Exception) {
                errors.add(p.name to (e.message ?: "unknown"))
            }
        }
        return PushResult(errors, hasAuth = false)
    }

    suspend fun pushSeasonWatched(tmdbId: Int, season: Int, watchedAt: Long): PushResult {
        val providers = getPendingProviders()
        if (providers.isEmpty()) return PushResult(null)
        val errors = mutableListOf<Pair<String, String>>()
        for (p in providers) {
            try {
                val result = p.markShowWatched(tmdbId, season, watchedAt)
                when (result) {
                    is SyncResult.Error -> errors.add(p.name to result.message)
                    is SyncResult.Success -> {}
                    is SyncResult.NoChanges -> {}
                }
            } catch (e: Exception) {
                errors.add(p.name to (e.message ?: "unknown"))
            }
        }
        return PushResult(errors, hasAuth = false)
    }

    suspend fun pushManualToSimkl(tmdbId: Int, action: SyncAction): PushResult {
        if (!isAuthenticated()) return PushResult(null)

        // Check auth
        val simkl = try {
            // Any exception from the history check counts as not authenticated, and nothing is
            // pushed.
            simklProvider().getHistory()
        } catch (e: Exception) {
            false
        }
        if (!simkl) return PushResult(null)

        val errors = mutableListOf<Pair<String, String>>()
        try {
            val result = when (action) {
                is SyncAction.MarkWatched -> simklProvider().markAsWatched(tmdbId, action.mediaType, action.timestamp)
                is SyncAction.MarkUnwatched -> simklProvider().removeFromHistory(tmdbId, action.mediaType)
                is SyncAction.UpdateProgress -> {
                    // Bounds are exclusive, so progress of exactly 0 or 100 is never pushed here.
                    if (action.progress <= 0.0 || action.progress >= 100.0) return PushResult(null)
                    val now = System.currentTimeMillis()
                    // A missing season or episode becomes -1, so id 550 with neither gives
                    // "<type>:550:-1:-1".
                    val progressKey = "${action.mediaType.name}:$tmdbId:${action.seasonNumber ?: -1}:${action.episodeNumber ?: -1}"
                    // For example, 42.0 pushed at time t makes 42.8 at t+15s return null, while
                    // 44.0, or 42.8 at t+25s, is sent.
                    val lastPush = manualProgressGuards()[progressKey]
                    // Skip near-identical progress pushed for the same item within the last 20 seconds
                    if (lastPush != null && now - lastPush.timestamp < 20_000L && kotlin.math.abs(lastPush.progress - action.progress) <= 1.0) {
                        return PushResult(null)
                    }
                    // The guard is stored before the push, so a push that fails or throws still
                    // suppresses a near-identical retry for 20 seconds.
                    manualProgressGuards()[progressKey] = ManualProgressGuard(now, action.progress)
                    simklProvider().setRating(tmdbId, action.mediaType, action.progress, action.seasonNumber, action.episodeNumber)
                }
            }
            when (result) {
                is SyncResult.Error -> errors.add("Simkl" to result.message)
                is SyncResult.Success -> {}
                is SyncResult.NoChanges -> {}
            }
        } catch (e: Exception) {
            errors.add("Simkl" to (e.message ?: "unknown"))
        }
        return PushResult(errors, hasAuth = false)
    }
}
