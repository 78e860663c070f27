/*
 * Saves the given trending TV series list to cache key "trending_series_day" as type "TV".
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.saveTrendingTvSeriesDay(list: List<Movie>) {
    cacheManager.saveListCanonical("trending_series_day", "TV", list, true)
}
