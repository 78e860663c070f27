/*
 * Returns a backup overview only when the backup service judges the current one too short;
 * otherwise it returns null.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun fetchFallbackOverview(
    repository: MovieRepository,
    currentOverview: String?,
    contentType: String,
    movieId: String
): String? {
    val service = repository.getMovieServiceForBackup()
    return if (service.isQueryTooShort(currentOverview)) {
        try {
            // Any contentType other than "movie" is treated as TV.
            val detail = if (contentType == "movie") {
                service.getMovieBasicDetails(movieId)
            } else {
                service.getTvBasicDetails(movieId)
            }
            // Empty overviews and caught lookup failures both yield null.
            detail?.movie?.overview?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            AppLogger.log("fetchFallbackOverview error: ${e.message}")
            null
        }
    } else null
}
