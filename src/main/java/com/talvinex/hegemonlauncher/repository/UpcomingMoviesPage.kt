/*
 * Fetches a page of upcoming movies through the service's movieListsService, passing page and
 * limit unchanged.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.upcomingMoviesPage(page: Int, limit: Int): List<Movie> =
    movieService.movieListsService.getUpcomingMovies(page, limit)
