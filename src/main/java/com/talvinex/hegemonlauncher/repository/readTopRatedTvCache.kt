package com.talvinex.hegemonlauncher.repository

/**
 * Key must match the one cacheTopRatedTv writes, or reads never find it.
 */
suspend fun MovieRepository.readTopRatedTvCache(): List<Movie>? =
    cacheManager.getMovieListFromSlm("top_rated_tv")
