package com.talvinex.hegemonlauncher.cache

import K9.q_2
import K9.x_2
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.database.MovieEntity

suspend fun MovieCacheManager.upsertProgressOnly(isMovie: Boolean, movieId: String, progress: Double) {
    try {
        // TV ids are stored with a "tv_" prefix, and an already-prefixed id is kept as is, so "42"
        // and "tv_42" both map to "tv_42". Movie ids pass through unchanged.
        val effectiveMovieId = when {
            isMovie -> movieId
            movieId.startsWith("tv_") -> movieId
            else -> "tv_$movieId"
        }

        val now = System.currentTimeMillis()
        AppLogger.d(logTag, "upsertProgressOnly: isMovie=$isMovie, movieId=$movieId, mappedId=$effectiveMovieId, progress=$progress%")
        val existing = movieDao.getMovieById(effectiveMovieId)
        // Progress is a percent: above 0 and below 100 is IN_PROGRESS, 100 or more is WATCHED, and
        // anything else (0, negative, NaN) is NOT_STARTED.
        val effectiveStatus = if (existing != null) {
            when {
                progress > 0.0 && progress < 100.0 -> "IN_PROGRESS"
                progress >= 100.0 -> "WATCHED"
                else -> "NOT_STARTED"
            }
        } else null

        if (existing != null) {
            // effectiveStatus is null only when existing is null, so the !! cannot fail in this
            // branch.
            val updated = movieDao.updateProgress(effectiveMovieId, progress, effectiveStatus!!, now)
            // Zero means no row matched; this is only logged as a warning.
            if (updated > 0) {
                AppLogger.d(logTag, "upsertProgressOnly: Progress updated -> $effectiveMovieId ${"%.1f".format(progress)}%")
            } else {
                AppLogger.w(logTag, "upsertProgressOnly: Update failed for $effectiveMovieId")
            }
        } else {
            // With no cached row, a stub named "Unknown" is inserted so the progress is still
            // stored.
            val placeholder = MovieEntity(
                vodId = effectiveMovieId,
                categoryId = x_2.w(q_2.U("tv_", movieId)),
                name = "Unknown",
                rating = "", 
                type = if (isMovie) "movie" else "tv",
                progress = progress,
                watchStatus = if (progress > 0.0 && progress < 100.0) "IN_PROGRESS" else if (progress >= 100.0) "WATCHED" else "NOT_STARTED",
                progressUpdatedAt = now,
                cachedAt = now
            )
            movieDao.insertMovie(placeholder)
            AppLogger.w(logTag, "upsertProgressOnly: Inserted placeholder entity for $effectiveMovieId with progress ${"%.1f".format(progress)}%")
        }
    } catch (e: Exception) {
        // Errors are logged and never rethrown.
        AppLogger.e(logTag, e, "upsertProgressOnly failed")
    }
}
