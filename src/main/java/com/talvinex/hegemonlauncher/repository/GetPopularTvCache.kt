/*
 * Reads the popular TV list cached under the "popular_tv" key, which may be null.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.getPopularTvCache(): List<Movie>? {
    return cacheManager.getMovieListFromSlm("popular_tv")
}
