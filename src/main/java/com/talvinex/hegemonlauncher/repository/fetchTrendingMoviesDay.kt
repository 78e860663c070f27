/*
 * Passes page and limit unchanged to the daily trending movies call, whereas fetchTrendingMovies
 * always uses page 1.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

suspend fun MovieRepository.fetchTrendingMoviesDay(page: Int, limit: Int): List<Movie> =
    movieService.movieListsService.getTrendingMoviesDay(page, limit)
