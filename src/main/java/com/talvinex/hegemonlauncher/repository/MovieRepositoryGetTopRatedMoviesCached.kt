/*
 * Reads the top-rated list cached under the key that saveTopRatedMovies writes to.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.getTopRatedMoviesCached(): List<Movie?>? {
    return cacheManager.getMovieListFromSlm("top_rated_movies")
}
