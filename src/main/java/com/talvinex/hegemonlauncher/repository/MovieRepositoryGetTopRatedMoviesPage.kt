/*
 * Fetches one page of top-rated movies from the list service on each call, with no cache read or
 * write.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.getTopRatedMoviesPage(
    page: Int,
    limit: Int
): List<Movie?> {
    return getMovieService().movieListsService.getTopRatedMovies(page, limit)
}
