/*
 * Reads the airing-today TV list from the cache, under the key that saveAiringTodayTvSeries
 * writes.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.getAiringTodayTvSeriesCached(): List<Movie>? {
    return cacheManager.getMovieListFromSlm("airing_today_tv")
}
