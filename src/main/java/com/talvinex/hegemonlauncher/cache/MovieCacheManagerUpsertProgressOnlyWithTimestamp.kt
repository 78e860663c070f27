package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.toEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Same flow as upsertProgressOnly, but the caller's progressUpdatedAt is stored instead of the
 * current time.
 */
suspend fun MovieCacheManager.upsertProgressOnlyWithTimestamp(
    isMovie: Boolean,
    movieId: String,
    progressUpdatedAt: Long,
    progress: Double
) {
    try {
        val effectiveMovieId = when {
            isMovie -> movieId
            movieId.startsWith("tv_") -> movieId
            else -> "tv_$movieId"
        }

        val existing = movieDao.getMovieById(effectiveMovieId)
        if (existing != null) {
            // Uses the same status thresholds as the insert branch: above 0 and below 100 is
            // IN_PROGRESS, 100 or more is WATCHED, and anything else is NOT_STARTED.
            val updated = movieDao.updateProgress(effectiveMovieId, progress, if (progress > 0.0 && progress < 100.0) "IN_PROGRESS" else if (progress >= 100.0) "WATCHED" else "NOT_STARTED", progressUpdatedAt)
            if (updated > 0) {
                AppLogger.d(logTag, "upsertProgressOnlyWithTimestamp: Progress updated -> $effectiveMovieId ${"%.1f".format(progress)}%")
            } else {
                AppLogger.w(logTag, "upsertProgressOnlyWithTimestamp: Update failed for $effectiveMovieId")
            }
        } else {
            val status = when {
                progress > 0.0 && progress < 100.0 -> "IN_PROGRESS"
                progress >= 100.0 -> "WATCHED"
                else -> "NOT_STARTED"
            }
            // Movie receives progress as a fraction (75.0 gives 0.75f). The copy then writes back
            // the percent value, status and timestamp, replacing whatever toEntity derived.
            val placeholder = Movie(
                effectiveMovieId, "", null, "", "", "", "", "", "", 0.0,
                MovieSource.TMDB,
                isMovie,
                (progress / 100.0).toFloat()
            ).toEntity(progressUpdatedAt).copy(
                progress = progress,
                watchStatus = status,
                progressUpdatedAt = progressUpdatedAt
            )
            movieDao.insertMovie(placeholder)
            AppLogger.d(logTag, "upsertProgressOnlyWithTimestamp: Inserted placeholder entity for $effectiveMovieId with progress ${"%.1f".format(progress)}%")
        }
    } catch (e: Exception) {
        // Failures are logged, not rethrown.
        AppLogger.e(logTag, e, "upsertProgressOnlyWithTimestamp failed")
    }
}
