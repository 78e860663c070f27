/*
 * Fetches Simkl ratings for one type only when rating activity has changed or a full sync is
 * pending. The activities bundle supplies the remote rated_at values, the stored timestamps and
 * the auth header, and any thrown exception becomes SyncResult.Error.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.api.simkl.SimklRatedItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult

suspend fun SimklSyncEngine.syncRatingsIncremental(type: String): SyncResult<List<SimklRatedItem>> {
    return runCatching {
        val bundle = fetchActivitiesBundle()
            ?: return SyncResult.Error(IllegalStateException("Simkl user not authenticated"))
        val remoteRatedAt = when (type) {
            "shows" -> bundle.activities.shows?.rated_at
            "anime" -> bundle.activities.anime?.rated_at
            "movies" -> bundle.activities.movies?.rated_at
            else -> null
        }
        // Shows and anime share one stored timestamp, so both compare against showsRatedAt; an
        // unknown type leaves both timestamps null.
        val storedRatedAt = when (type) {
            "shows", "anime" -> bundle.state.showsRatedAt
            "movies" -> bundle.state.moviesRatedAt
            else -> null
        }
        // A required full sync always fetches, regardless of the activity timestamps
        if (!bundle.state.fullSyncRequired && !shouldSync(remoteRatedAt, storedRatedAt)) {
            return SyncResult.NoChanges(0)
        }
        val dateFrom = if (bundle.state.fullSyncRequired) null else storedRatedAt
        SyncResult.Success(
            simklApi.getRatings(type, dateFrom, bundle.authHeader, clientId),
        )
    }.getOrElse { SyncResult.Error(it.toException()) }
}
