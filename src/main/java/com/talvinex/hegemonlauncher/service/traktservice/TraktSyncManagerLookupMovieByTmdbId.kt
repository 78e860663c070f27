/*
 * Resolves a TMDb movie ID to Trakt IDs through Trakt's search-by-ID call, returning null when the
 * call fails or throws.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Looks up Trakt IDs for a movie using TMDb identifier.
 */
internal suspend fun TraktSyncManager.lookupMovieByTmdbId(tmdbId: String): TraktIds? {
    try {
        val response = traktApi.getSearchById("tmdb", tmdbId, "movie")
        if (response.isSuccessful) {
            val results = response.body() ?: emptyList()
            // The first result that has movie ids wins, and no such result gives null.
            return results.firstNotNullOfOrNull { it.movie?.ids }
        }
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message ?: "", e)
    }
    return null
}
