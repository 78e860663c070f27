/*
 * Reads the cached "upcoming_movies" list, or an empty list when nothing is cached.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.upcomingMoviesFromCache(): List<Movie> =
    cacheManager.getMovieListFromSlm("upcoming_movies") ?: emptyList()
