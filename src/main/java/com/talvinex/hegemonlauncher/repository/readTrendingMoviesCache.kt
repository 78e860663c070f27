/*
 * Reads the list stored under "trending_movies"; callers must handle a null result.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

suspend fun MovieRepository.readTrendingMoviesCache(): List<Movie>? =
    cacheManager.getMovieListFromSlm("trending_movies")
