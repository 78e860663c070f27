/*
 * Fetches basic detail for a movie id directly from the movie service. Any exceptions reach the
 * caller.
 */
package com.talvinex.hegemonlauncher.repository

internal suspend fun MovieRepository.getBasicMovieDetails(
    movieId: String
): com.talvinex.hegemonlauncher.model.MovieDetail? {
    return movieService.getMovieBasicDetails(movieId)
}
