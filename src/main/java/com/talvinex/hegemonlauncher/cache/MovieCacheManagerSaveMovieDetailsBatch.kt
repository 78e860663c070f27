package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.toMovieEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.WatchStatus
import kotlin.math.abs

internal suspend fun MovieCacheManager.saveMovieDetailsBatch(movies: List<Movie>, persistToDb: Boolean) {
    try {
        if (movies.isEmpty() || !persistToDb) {
            return
        }
        // Every entity in this batch shares this one timestamp.
        val timestamp = System.currentTimeMillis()
        // Fetch existing watch statuses to preserve non-default statuses in bulk
        val cacheKeys = movies.map { it.buildCacheKey() }
        // A failed lookup counts as no stored rows, so nothing is preserved and incoming values
        // are written as they are.
        val existingEntities = try {
            movieDao.getMoviesByMovieIdsAlias(cacheKeys)
        } catch (e: Exception) {
            emptyList()
        }
        val existingStatuses = existingEntities.associate { it.movieId to it.watchStatus }
        // Existing progress and its last-update timestamp
        val existingProgress = existingEntities.associate { it.movieId to Pair(it.progress, it.progressUpdatedAt) }
        // Existing seasonNumber/episodeNumber
        val existingSeasonEpisode = existingEntities.associate { it.movieId to Pair(it.seasonNumber, it.episodeNumber) }
        // Existing landscapePoster and hasRealLandscapePoster
        val existingPosterFlags = existingEntities.associate { it.movieId to Pair(it.landscapePoster, it.hasRealLandscapePoster) }
        var preservedStatusCount = 0
        var preservedProgressCount = 0
        var preservedImdbCount = 0
        val entities = movies.mapNotNull { movie ->
            try {
                val cacheKey = movie.buildCacheKey()
                // The rating is stored as progress, clamped to 0..100; a null rating becomes 0.
                val incomingRating = (movie.rating ?: 0f).toDouble().coerceIn(0.0, 100.0)
                val existing = existingProgress[cacheKey] ?: Pair(0.0, 0L)
                val existingProgressVal = existing.first
                val existingUpdatedAt = existing.second

                val hasRating = movie.rating != null && movie.rating > 0f
                // True for any change over 0.5 in either direction. With stored 40.0, an incoming
                // 40.3 keeps the old timestamp and an incoming 41.0 takes a new one.
                val isProgressIncrease = abs(existingProgressVal - incomingRating) > 0.5
                val newProgressUpdatedAt = when {
                    // With rating: only take a new timestamp when progress actually changed
                    hasRating && isProgressIncrease  -> maxOf(System.currentTimeMillis(), existingUpdatedAt)
                    // Unchanged progress keeps its stored timestamp; a first rating with no stored
                    // timestamp gets the current time.
                    hasRating                        -> existingUpdatedAt.takeIf { it > 0L } ?: System.currentTimeMillis()
                    // Without rating: no progress timestamp
                    else -> 0L
                }

                var entity = movie.toMovieEntity(timestamp).copy(
                    movieId = cacheKey,
                    progress = incomingRating,
                    progressUpdatedAt = newProgressUpdatedAt
                )
                // An incoming NOT_STARTED status must not overwrite a stored non-default status.
                if (movie.watchStatus == WatchStatus.NOT_STARTED) {
                    val existingStatus = existingStatuses[cacheKey]
                    if (existingStatus != null && existingStatus != "NOT_STARTED") {
                        entity = entity.copy(watchStatus = existingStatus)
                        preservedStatusCount++
                    }
                }
                // Preserve stored progress fields for items without rating
                if (movie.rating == null || movie.rating <= 0f) {
                    val ep = existingProgress[cacheKey] ?: Pair(0.0, 0L)
                    // Only positive stored progress is restored, together with its own timestamp.
                    if (ep.first > 0.0) {
                        entity = entity.copy(progress = ep.first, progressUpdatedAt = ep.second)
                        preservedProgressCount++
                    }
                }
                // Preserve seasonNumber/episodeNumber when the incoming movie carries neither field
                if (movie.posterPath == null && movie.genreIds == null) {
                    val se = existingSeasonEpisode[cacheKey] ?: Pair(null, null)
                    if (se.first != null || se.second != null) {
                        entity = entity.copy(seasonNumber = se.first, episodeNumber = se.second)
                    }
                }
                // Never let progressUpdatedAt go backward.
                if (existingUpdatedAt > 0L && entity.progressUpdatedAt < existingUpdatedAt) {
                    entity = entity.copy(progressUpdatedAt = existingUpdatedAt)
                }
                // Keep a previously stored real landscape poster when the incoming entity has none.
                if (!entity.hasRealLandscapePoster) {
                    val ep = existingPosterFlags[cacheKey] ?: Pair(null, null)
                    if (ep.second == true && !ep.first.isNullOrEmpty()) {
                        entity = entity.copy(landscapePoster = ep.first, hasRealLandscapePoster = true)
                        preservedImdbCount++
                    }
                }
                entity
            } catch (_: Exception) {
                // A movie that fails to convert is dropped, and the rest of the batch is still
                // saved.
                null
            }
        }
        if (entities.isEmpty()) {
            return
        }
        // Updates are emitted only after the upsert returns; if it throws, the outer catch skips
        // every emit.
        movieDao.upsertMovieRowsLogged(entities)
        for (entity in entities) {
            movieUpdates.emit(entity.movieId)
        }
    } catch (_: Exception) {
        // Batch save failures are logged and ignored
    }
}
