package com.talvinex.hegemonlauncher.repository

/**
 * Page and limit are forwarded unchanged, unlike fetchTrendingMovies, which pins page 1.
 */
suspend fun MovieRepository.fetchTrendingMoviesDay(page: Int, limit: Int): TraktPageResult =
    movieService.movieListsService.getTrendingMoviesDay(page, limit)
