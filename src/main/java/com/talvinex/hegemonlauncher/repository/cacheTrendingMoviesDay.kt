/*
 * Stores the list under "trending_movies_day", tagged "MOVIE", with replace set, kept apart from
 * "trending_movies".
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

suspend fun MovieRepository.cacheTrendingMoviesDay(list: List<Movie>) {
    cacheManager.saveListCanonical("trending_movies_day", "MOVIE", list, replace = true)
}
