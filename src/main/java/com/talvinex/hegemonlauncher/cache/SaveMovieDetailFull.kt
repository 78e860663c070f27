package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.toEntities
import com.talvinex.hegemonlauncher.database.toMovie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Merges with any stored row, then writes either to memory only or to the DB. DB-path errors are
 * logged and rethrown.
 */
internal suspend fun MovieCacheManager.saveMovieDetailFull(detail: MovieDetail, persistToDb: Boolean) {
    val movie = detail.movie ?: run {
        AppLogger.w(logTag) { "Cannot save movie detail: movie is null" }
        return
    }
    try {
        val cacheKey = movie.buildCacheKey()

        // Non-blank metadata already stored in the DB takes precedence over the incoming values.
        var detailToSave = detail

        var existing = movieDao.getMovieWithDetails(cacheKey)
        // A plain key may already be stored as a TV entry, so the lookup is retried with the tv_
        // prefix. Prefixed keys are not retried.
        if (existing == null && !cacheKey.startsWith("tv_")) {
            existing = movieDao.getMovieWithDetails("tv_$cacheKey")
        }
        if (existing != null) {
            val dbMovie = existing.first.toMovie()

            // Prefer non-blank DB values; collection items keep their own non-blank landscape poster
            val preservedOriginal = if (dbMovie.originalTitle.isNotBlank()) dbMovie.originalTitle else movie.originalTitle
            val preservedBackdrop = if (dbMovie.backdropPath.isNotBlank()) dbMovie.backdropPath else movie.backdropPath
            // A collection item's own non-blank landscape poster beats the stored one. Otherwise a
            // non-blank stored value is kept.
            val preservedLandscape = if (movie.inCollection && movie.landscapePoster.isNotBlank()) {
                movie.landscapePoster
            } else if (dbMovie.landscapePoster.isNotBlank()) {
                dbMovie.landscapePoster
            } else {
                movie.landscapePoster
            }
            val preservedLogo = if (dbMovie.logoPath.isNotBlank()) dbMovie.logoPath else movie.logoPath

            if (
                preservedOriginal != movie.originalTitle ||
                preservedBackdrop != movie.backdropPath ||
                preservedLandscape != movie.landscapePoster ||
                preservedLogo != movie.logoPath
            ) {
                AppLogger.d(logTag) { "saveMovieDetail: Preserving DB metadata for $cacheKey" }
            }

            val mergedMovie = movie.copy(
                originalTitle = preservedOriginal,
                backdropPath = preservedBackdrop,
                landscapePoster = preservedLandscape,
                logoPath = preservedLogo
            )
            detailToSave = detail.copy(movie = mergedMovie)
        }

        val (movieEntity, detailsEntity) = detailToSave.toEntities()

        // Without persisting, only the memory cache gets the incoming movie, stamped with the
        // current time in milliseconds. No DB write or update event follows.
        if (!persistToDb) {
            // Save to memory cache only
            movieMemoryCache[cacheKey] = kotlin.Pair(movie, System.currentTimeMillis())
            AppLogger.v(logTag) { "Saved movie detail $cacheKey to memory only (persistToDb=false)" }
            return
        }

        movieDao.upsertMovieWithDetails(movieEntity, detailsEntity)
        AppLogger.v(logTag) { "Saved movie detail $cacheKey to database" }
        try {
            // tryEmit never suspends. A failed notification is only logged, so the completed DB
            // write still stands.
            movieUpdates.tryEmit(cacheKey)
            AppLogger.d(logTag) { "Notified UI of movie detail update for $cacheKey" }
        } catch (e: Exception) {
            AppLogger.e(logTag, e) { "Failed to notify UI of movie detail update for $cacheKey" }
        }
    } catch (e: Exception) {
        AppLogger.e(logTag, e) { "Failed to save movie detail to database" }
        // Rethrown so callers see DB failures, unlike the list-saving helpers.
        throw e
    }
}
