/*
 * Saves upcoming movies to the cache under "upcoming_movies" with type "MOVIE".
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.saveUpcomingMovies(list: List<Movie>) {
    cacheManager.saveListCanonical("upcoming_movies", "MOVIE", list, true)
}
