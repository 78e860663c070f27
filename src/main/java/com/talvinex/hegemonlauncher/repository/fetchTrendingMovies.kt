/*
 * Requests page 1 of trending movies from the movie list service, passing limit through.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

suspend fun MovieRepository.fetchTrendingMovies(limit: Int): List<Movie> =
    movieService.movieListsService.getTrendingMoviesPage(1, limit)
