package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * A missing movie is logged and skipped. Any failure is logged and never rethrown, so callers
 * cannot tell whether the write happened.
 */
suspend fun MovieCacheManager.updateMovieProgress(movieId: String, progress: Float) {
    try {
        val currentEntity = getMovieDetails(movieId) ?: run {
            AppLogger.w(logTag, "updateMovieProgress: Movie not found: $movieId")
            return
        }

        val updatedEntity = currentEntity.copy(
            progress = progress
        )

        upsertMovie(updatedEntity)
        updateMovieInProgressLists(updatedEntity)
        
        AppLogger.d(logTag, "updateMovieProgress: Updated progress for $movieId: $progress")
    } catch (e: Exception) {
        AppLogger.e(logTag, e, "updateMovieProgress failed")
    }
}
