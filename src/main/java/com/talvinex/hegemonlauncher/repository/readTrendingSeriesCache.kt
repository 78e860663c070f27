/*
 * Reads the list stored under "trending_series"; callers must handle a null result.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

suspend fun MovieRepository.readTrendingSeriesCache(): List<Movie>? =
    cacheManager.getMovieListFromSlm("trending_series")
