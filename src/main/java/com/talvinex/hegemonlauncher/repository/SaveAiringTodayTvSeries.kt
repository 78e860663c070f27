/*
 * Stores the airing-today TV list under the cache key that getAiringTodayTvSeriesCached reads,
 * with the "TV" tag.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.saveAiringTodayTvSeries(shows: List<Movie>) {
    cacheManager.saveListCanonical("airing_today_tv", "TV", shows, true)
}
