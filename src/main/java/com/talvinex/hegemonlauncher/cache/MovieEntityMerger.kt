/*
 * Combines a freshly fetched movie entity with its cached copy, if one exists. The watchlist flag
 * always comes from the cache. Progress and the artwork paths also come from the cache when the
 * fetch lacks them. The progress timestamp moves forward only when progress shifts by more than
 * 0.5 or no earlier timestamp exists.
 */
package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.math.abs

/** Merges a freshly fetched [MovieEntity] with the cached one, if there is one. */
class MovieEntityMerger(
    val movie: Movie,
    val rating: Double,
    val cacheManager: MovieCacheManager,
    source: String
) : (MovieEntity, MovieEntity?) -> MovieEntity {
    override fun invoke(entity: MovieEntity, existing: MovieEntity?): MovieEntity {
        // The fetched entity has no say over watchlist membership, so the cached flag wins.
        val base = if (existing != null) entity.copy(inWatchlist = existing.inWatchlist) else entity
        // Only a positive rating counts as new progress; null or zero means no update.
        val updateProgress = movie.rating != null && movie.rating > 0f
        // A stored progress further than 0.5 from the new rating counts as a change.
        val progressChanged = existing == null || abs(existing.progress - rating) > 0.5
        // With no positive rating this is 0, and the cached value is put back below. If progress
        // barely moved (stored 7.0, rating 7.3, difference 0.3) and a stored timestamp exists, it
        // is kept. Otherwise it is now, never earlier than the stored one.
        val progressUpdatedAt =
            if (!updateProgress) 0L
            else if (!progressChanged && (existing?.progressUpdatedAt ?: 0L) > 0L) existing!!.progressUpdatedAt
            else System.currentTimeMillis().coerceAtLeast(existing?.progressUpdatedAt ?: 0L)

        var merged = base.copy(progressUpdatedAt = progressUpdatedAt)
        if (existing != null) {
            // Restores both progress and its timestamp, overriding the 0 chosen above.
            if (movie.rating == null || movie.rating <= 0f) merged = merged.copy(progress = existing.progress, progressUpdatedAt = existing.progressUpdatedAt)
            // A missing path on the fetched movie never erases a cached one.
            if (movie.posterPath == null && existing.posterPath != null) { AppLogger.logTag(cacheManager); merged = merged.copy(posterPath = existing.posterPath) }
            if (movie.backdropPath == null && existing.backdropPath != null) { AppLogger.logTag(cacheManager); merged = merged.copy(backdropPath = existing.backdropPath) }
            AppLogger.logTag(cacheManager)
        } else if (!entity.isAdult && (movie.posterPath == null || movie.backdropPath == null)) AppLogger.logTag(cacheManager)
        return merged
    }
}
