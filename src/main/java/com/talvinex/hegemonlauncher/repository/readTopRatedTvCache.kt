/*
 * Reads the list stored under "top_rated_tv"; callers must handle a null result.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

suspend fun MovieRepository.readTopRatedTvCache(): List<Movie>? =
    cacheManager.getMovieListFromSlm("top_rated_tv")
