package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.CoroutineDispatcher

internal suspend fun MovieCacheManager.saveMovieDetailsWithImdbMatching(
    movie: Movie, persistToDb: Boolean, dispatcher: CoroutineDispatcher
) {
    val effectiveImdbId = movie.externalIds?.imdbId
    if (effectiveImdbId != null) {
        try {
            val imdbRow = movieDao.getMovieFlow(effectiveImdbId)
            // A row already stored under the IMDb id supplies the movieId and tmdbId, so the
            // details are saved onto that row.
            if (imdbRow != null) {
                val adjustedMovie = movie.copy(
                    movieId = imdbRow.movieId,
                    externalIds = movie.externalIds?.copy(tmdbId = imdbRow.tmdbId?.toString(), imdbId = effectiveImdbId)
                )
                saveMovieDetails(adjustedMovie, persistToDb, dispatcher)
                return
            }
        } catch (_: Exception) {
            // Fall back to saving the movie unchanged
        }
    }
    // Reached when there is no IMDb id, no matching row, or the lookup throws.
    saveMovieDetails(movie, persistToDb, dispatcher)
}
