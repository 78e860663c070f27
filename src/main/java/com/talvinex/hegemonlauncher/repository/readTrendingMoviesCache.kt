package com.talvinex.hegemonlauncher.repository

/**
 * Shares its key with cacheTrendingMovies, so renaming one breaks the other.
 */
suspend fun MovieRepository.readTrendingMoviesCache(): List<Movie>? =
    cacheManager.getMovieListFromSlm("trending_movies")
