package com.talvinex.hegemonlauncher.repository

/**
 * Shares its key with cacheTrendingSeries, so renaming one breaks the other.
 */
suspend fun MovieRepository.readTrendingSeriesCache(): List<Movie>? =
    cacheManager.getMovieListFromSlm("trending_series")
