/*
 * Fetches a movie's details in US English; throws if tmdbApi is null.
 */
package com.talvinex.hegemonlauncher.service.movieservice

suspend fun MovieDetailsService.getEnglishMovieDetailResponse(movieId: String): MovieDetailResponse {
    return tmdbApi!!.getMovieDetailsWithDefaults(movieId, "en-US")
}
