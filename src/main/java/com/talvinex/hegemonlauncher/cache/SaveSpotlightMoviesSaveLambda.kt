package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException

/**
 * saveSpotlightMovies step: save each spotlight movie's full details to the database.
 */
internal suspend fun saveSpotlightMoviesSaveLambda(manager: MovieCacheManager, spotlightMovies: List<Movie>) {
    // Save full details to database on the database write dispatcher
        for (movie in spotlightMovies) {
            // Each movie is saved on its own, so one failure is logged and the loop moves on to
            // the next.
            try {
                manager.saveMovieDetails(movie, dispatcher = AppDispatchers.dbWrite)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val logoCacheTag = manager.logTag
                AppLogger.e(logoCacheTag, "Failed to save spotlight movie ${movie.title}: ${e.message}")
            }
        }
}
