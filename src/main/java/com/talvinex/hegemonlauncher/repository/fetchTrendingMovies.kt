package com.talvinex.hegemonlauncher.repository

/**
 * Pinned to page 1. Returns a page result, unlike the list-returning series fetchers.
 */
suspend fun MovieRepository.fetchTrendingMovies(limit: Int): TraktPageResult =
    movieService.movieListsService.getTrendingMoviesPage(1, limit)
