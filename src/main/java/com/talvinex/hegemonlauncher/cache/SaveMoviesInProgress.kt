package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.toMovieEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs

internal suspend fun MovieCacheManager.saveMoviesInProgress(movies: List<Movie>, ids: List<String>) {
    for (movie in movies) {
        try {
            // Rating is read as a percentage; null counts as 0 and values are clamped to 0–100, so
            // 150 becomes 100.
            val progress = (movie.rating ?: 0f).toDouble().coerceIn(0.0, 100.0)
            val updatedAt = System.currentTimeMillis()
            val key = buildCacheKey(movie)
            // A failed lookup counts as a missing row, so the update path still runs.
            val existing = try {
                movieDao.getMovie(key)
            } catch (e: Exception) {
                null
            }
            // Keep DB progress when the incoming value is near zero but the DB is further along.
            if (existing != null && existing.progress > 10.0 && progress <= 10.0) {
                AppLogger.d(TAG, "Keeping DB progress ${"%.1f".format(existing.progress)}% over near-zero update")
                continue
            }
            // Progress already tracked locally; leave the stored value alone.
            if (existing != null && existing.progressUpdatedAt > 0L) {
                val dbProgress = existing.progress
                // A mismatch is only logged; the stored value is kept either way.
                if (abs(dbProgress - progress) > 1.0) {
                    AppLogger.d(TAG, "Progress already tracked (DB ${"%.1f".format(dbProgress)}%), skipping update")
                }
                continue
            }
            // 85.0 or more counts as watched; 84.9 stays IN_PROGRESS.
            val status = if (progress >= 85.0) "WATCHED" else "IN_PROGRESS"
            val updatedRows = try {
                movieDao.updateProgress(key, progress, status, updatedAt)
            } catch (e: Exception) {
                AppLogger.w(TAG, "Failed to update progress for ${movie.uniqueId}: ${e.message}")
                // A failed update falls through to the imdb lookup and insert, like zero matched
                // rows.
                0
            }

            // Zero rows means nothing is stored under the cache key.
            if (updatedRows == 0) {
                try {
                    // Try to find the existing DB entity by imdb ID.
                    val imdbId = movie.externalIds?.imdb
                    val dbItem = if (imdbId != null) {
                        try {
                            movieDao.getMovieFlow(imdbId)
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }

                    if (dbItem != null) {
                        AppLogger.d(TAG, "saveMoviesInProgress: matched existing entry by imdb ID")
                        // Preserve the existing movieId; only update progress + status.
                        movieDao.updateProgress(dbItem.movieId, progress, status, updatedAt)
                    } else {
                        // No prior record — insert with the cache key as the identifier.
                        val entity = movie.toMovieEntity(updatedAt).copy(
                            movieId = key,
                            progress = progress,
                            watchStatus = status,
                            progressUpdatedAt = updatedAt
                        )
                        movieDao.upsertMovieEntity(entity)
                    }
                } catch (e: Exception) {
                    AppLogger.w(TAG, "Failed to persist progress for ${movie.uniqueId}: ${e.message}")
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "Failed to persist progress for ${movie.uniqueId}: ${e.message}")
        }
    }

    // Every passed movie is evicted, including skipped ones; duplicate keys collapse in the set.
    val keys = movies.map { buildCacheKey(it) }.toSet()
    evictMemoryCacheKeys(keys)
    AppLogger.d(TAG, "Evicted memory cache for ${keys.size} updated items")

    // Saving an empty id list would replace stored sections, so it only happens when none exist or
    // the read fails.
    if (ids.isEmpty()) {
        val existingSections = try {
            slm.getItems("trakt_movies_progress")
        } catch (e: Exception) {
            null
        }
        if (!existingSections.isNullOrEmpty()) {
            AppLogger.d(TAG, "saveMoviesInProgress: no valid progress items returned; preserving ${existingSections.size} existing SLM sections")
            return
        }
    }

    try {
        slm.save(
            key       = "trakt_movies_progress",
            type      = "MOVIE",
            sections  = ids
        )
    } catch (e: Exception) {
        AppLogger.e(TAG, "Failed to ensure dynamic sections: ${e.message}")
    }
}
