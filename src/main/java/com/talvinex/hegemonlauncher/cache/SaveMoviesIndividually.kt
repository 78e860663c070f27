package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Upserts one movie at a time, so a failing movie is logged and skipped without stopping the rest.
 */
internal suspend fun MovieCacheManager.saveMoviesIndividually(movies: List<Movie>) {
    movies.forEach { movie ->
        try {
            upsertMoviePreservingWatchStatus(
                movie = movie,
                dispatcher = AppDispatchers.dbWrite
            )
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown so the loop stops instead of logging it as a per-movie
            // failure.
            throw e
        } catch (e: Exception) {
            AppLogger.w(logTag) { "Failed to upsert movie ${movie.id}: ${e.message}" }
        }
    }
}
