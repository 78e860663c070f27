/*
 * Clears the user's Simkl rating for a movie, show or anime given by TMDB id. One removeRatings
 * request puts the item's ids into the list that matches its media type. Missing authentication
 * and thrown exceptions both come back as SyncResult.Error.
 */
package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.api.simkl.SimklRemoveRatingsRequest
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun SimklSyncProvider.removeRating(
    tmdbId: Int,
    mediaType: MediaType,
): SyncResult<Unit> = try {
    val authHeader = authManager.getAuthorizationHeader()
        ?: return SyncResult.Error(IllegalStateException("Simkl user not authenticated"))

    // The same ids object goes into exactly one category list, so each call removes one item's
    // rating.
    val ids = simklIdsFromTmdb(tmdbId = tmdbId)
    simklApi.removeRatings(
        request = when (mediaType) {
            MediaType.MOVIE -> SimklRemoveRatingsRequest(movies = listOf(ids))
            MediaType.TV_SHOW -> SimklRemoveRatingsRequest(shows = listOf(ids))
            MediaType.ANIME -> SimklRemoveRatingsRequest(anime = listOf(ids))
        },
        authorization = authHeader,
        clientId = clientId,
    )
    AppLogger.d("SimklApi", "Removed rating tmdbId=$tmdbId type=$mediaType")
    SyncResult.Success(Unit)
} catch (e: Exception) {
    AppLogger.e("SimklApi", "Failed to remove rating tmdbId=$tmdbId", e)
    SyncResult.Error(e)
}
