/*
 * Stores the list under the "trending_movies" key, tagged "MOVIE", with replace set.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

suspend fun MovieRepository.cacheTrendingMovies(list: List<Movie>) {
    cacheManager.saveListCanonical("trending_movies", "MOVIE", list, replace = true)
}
