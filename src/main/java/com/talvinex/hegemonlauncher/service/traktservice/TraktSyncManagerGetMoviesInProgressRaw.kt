/*
 * Returns the Trakt playback-progress movie entries unmapped, from the same request the
 * Movie-mapping variant makes. It gives an empty list when the token is missing, the response
 * fails or anything throws.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Get movies in progress (raw)
suspend fun TraktSyncManager.getMoviesInProgressRaw(limit: Int): List<TraktMovieProgress> = withContext(Dispatchers.IO) {
    try {
        val token = getAccessToken() ?: return@withContext emptyList()
        val response = traktApi.getPlaybackMoviesFull("Bearer $token", limit)

        // A successful response with a null body counts as a failure and takes the warning branch.
        if (response.isSuccessful && response.body() != null) {
            val result = response.body()!!
            AppLogger.d(TAG, "getMoviesInProgressRaw: Success - received ${result.size} items")
            result
        } else {
            AppLogger.w(TAG, "getMoviesInProgressRaw: Failed - code=${response.code()}, msg=${response.errorBody()?.string()}")
            emptyList()
        }
    } catch (e: Exception) {
        AppLogger.logException(TAG, e, "Failed to get movies in progress (raw)")
        emptyList()
    }
}
