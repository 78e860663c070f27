package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * updateMovieLogo: put logoPath into logoCache, update the existing DB entity or upsert a minimal entity,
 * then notify the logo update notifier. Returns the notifier's result, or Unit on failure.
 */
internal suspend fun updateMovieLogoLambda(manager: MovieCacheManager, movieId: String, logoPath: String): Any? {
    // Update logo cache entry
    manager.logoCache.put(movieId, logoPath)
    // logoCache was already updated above, so it keeps logoPath even if every database step below
    // fails.
    try {
            // Try to update existing entity; if none exists, create minimal entity
            val existing = manager.movieDao.getMovie(movieId)
            if (existing != null) {
                manager.movieDao.updateStatusField(movieId, logoPath)
                try {
                    // Logging is wrapped on its own so that a logging failure cannot trigger the
                    // outer handler's fallback write.
                    AppLogger.d(manager.logTag, "Updated logo for ${existing.title}: ${logoPath.take(60)}")
                } catch (e: Exception) {
                    AppLogger.w(manager.logTag, "Logo updated")
                }
            } else {
                // Create a minimal entity with defaults.
                val now = System.currentTimeMillis()
                // For example, "tv_1399" gives tmdbId 1399 and mediaType "tv". An ID that is not a
                // number gives a null tmdbId.
                val fakeTmdbId = movieId.removePrefix("tv_").toIntOrNull()
                val mediaType = if (movieId.startsWith("tv_")) "tv" else "movie"
                val minimal = MovieEntity(
                    movieId = movieId,
                    tmdbId = fakeTmdbId,
                    traktId = null,
                    imdbId = null,
                    title = "",
                    overview = null,
                    posterPath = "",
                    backdropPath = null,
                    logoPath = logoPath,
                    releaseDate = null,
                    rating = 0.0,
                    certification = null,
                    runtime = 0,
                    trailerUrl = null,
                    mediaType = mediaType,
                    genres = null,
                    cachedAt = now,
                    isInSpotlight = false
                )
                manager.movieDao.upsertMoviePreservingWatchStatus(minimal, null)
                try {
                    val saved = manager.movieDao.getMovie(movieId)
                    // Fall back to the in-memory movie's title when the stored entity has none
                    val title = saved?.title ?: manager.movieMemoryCache[movieId]?.first?.title ?: ""
                    AppLogger.d(manager.logTag, "Created minimal entity for $title with logo ${logoPath.take(60)}")
                } catch (e: Exception) {
                    AppLogger.w(manager.logTag, "Created minimal entity")
                }
            }
        } catch (e: Exception) {
            AppLogger.e(manager.logTag, "Failed to update movie logo: ${e.message}")
            // As a last resort, attempt to update the logo column
            try {
                // This retry runs only after a failure, and its own error is ignored because the
                // first one was already logged.
                manager.movieDao.updateStatusField(movieId, logoPath)
            } catch (ignored: Exception) {
                // no-op
            }
            // The failure path returns Unit without notifying the logo update notifier.
            return Unit
        }
    return try {
        // Notifier errors are swallowed and yield Unit, so they never undo the cache and database
        // updates.
        manager.logoUpdateNotifier.notifyLogoUpdated(movieId)
    } catch (e: Exception) {
        Unit
    }
}
