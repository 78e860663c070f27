/*
 * Reads the cached "trending_series_day" list, giving an empty list when nothing is cached.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.trendingTvSeriesDayFromCache(): List<Movie> =
    cacheManager.getMovieListFromSlm("trending_series_day") ?: emptyList()
