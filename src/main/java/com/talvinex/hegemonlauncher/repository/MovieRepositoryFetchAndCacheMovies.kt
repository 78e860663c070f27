package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Fetches the spotlight candidates (trending movies) from TMDB and stores them as the cached
 * spotlight list. A failed fetch gives an empty list and leaves the cache untouched.
 */
internal suspend fun MovieRepository.fetchAndCacheMovies(): List<Movie> {
    return try {
        val movies = movieService.movieListsService.getTrendingMoviesPage(1, SPOTLIGHT_LIMIT)
        if (movies.isNotEmpty()) cacheManager.saveSpotlightMovies(movies)
        movies
    } catch (e: Exception) {
        AppLogger.w(MovieRepository.TAG, "fetchAndCacheMovies failed: ${e.message}")
        emptyList()
    }
}

private const val SPOTLIGHT_LIMIT = 20
