/*
 * Fetches basic TV detail for an id from the movie service. Exceptions propagate.
 */
package com.talvinex.hegemonlauncher.repository

internal suspend fun MovieRepository.getBasicTvDetails(
    tvId: String
): com.talvinex.hegemonlauncher.model.MovieDetail? {
    return movieService.getTvBasicDetails(tvId)
}
