/*
 * Fetches a TV show's details in US English; throws if tmdbApi is null.
 */
package com.talvinex.hegemonlauncher.service.movieservice

suspend fun MovieDetailsService.getEnglishTvDetailResponse(movieId: String): TvDetailResponse {
    return tmdbApi!!.getTvDetailsWithDefaults(movieId, "en-US")
}
