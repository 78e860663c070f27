package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun MovieCacheManager.getFanartAttemptTimestamps(movieIds: List<String>): Map<String, Long?> {
    // Skips the query for empty input; IDs with no stored row are simply absent from the map.
    if (movieIds.isEmpty()) return emptyMap()
    return try {
        getMovieDao().getFanartAttemptTimestamps(movieIds)
            .associate { it.movieId to it.lastFanartAttemptAt }
    } catch (e: Exception) {
        AppLogger.e(logTag(), "Error fetching fanart attempt timestamps: ${e.message}")
        emptyMap()
    }
}
