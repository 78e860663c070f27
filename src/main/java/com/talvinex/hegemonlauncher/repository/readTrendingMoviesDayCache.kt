/*
 * Reads the list stored under "trending_movies_day"; callers must handle a null result.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

suspend fun MovieRepository.readTrendingMoviesDayCache(): List<Movie>? =
    cacheManager.getMovieListFromSlm("trending_movies_day")
