/*
 * Returns the first page of trending movies from the list service, passing limit through; entries
 * may be null.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.getTmdbMoviesOnly(limit: Int): List<Movie?> {
    // Fetched directly, without caching.
    return getMovieService().movieListsService.getTrendingMoviesPage(1, limit)
}
