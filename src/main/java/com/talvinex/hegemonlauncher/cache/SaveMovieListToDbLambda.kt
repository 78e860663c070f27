/*
 * Saves a batch of movies one by one through MovieCacheManager, logging and skipping any movie
 * whose save fails while always rethrowing coroutine cancellation.
 */
package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException

internal class SaveMovieListToDbLambda(
    private val manager: MovieCacheManager,
    private val movies: List<Movie>,
) {
    suspend operator fun invoke() {
        try {
            AppLogger.d(
                manager.logTag,
                "Saving ${movies.size} movies to local DB in background"
            )
            // With three movies where the second fails, the first and third are still saved; an
            // empty list logs zero twice.
            movies.forEach { movie ->
                try {
                    manager.saveMovieDetails(movie)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    AppLogger.e(manager.logTag, "Failed to save ${movie.id}: ${e.message}")
                }
            }
            AppLogger.d(
                manager.logTag,
                "Finished saving ${movies.size} movies to local DB"
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(manager.logTag, "Error in background movie saving: ${e.message}")
        }
    }
}
