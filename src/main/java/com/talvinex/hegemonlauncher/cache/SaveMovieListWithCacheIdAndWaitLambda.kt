package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException

internal class SaveMovieListWithCacheIdAndWaitLambda(
    private val manager: MovieCacheManager,
    private val movies: List<Movie>,
) {
    /**
     * Saves each movie in order on the DB write dispatcher. A failure is logged with its title and
     * IMDb id and the loop goes on; cancellation still propagates.
     */
    suspend operator fun invoke() {
        movies.forEach { movie ->
            try {
                manager.saveMovieDetailsWithImdbMatching(
                    movie,
                    true,
                    AppDispatchers.getDbWrite(),
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.e(manager.logTag, "Failed to save ${movie.title} with imdb_id ${movie.imdbID}: ${e.message}")
            }
        }
    }
}
