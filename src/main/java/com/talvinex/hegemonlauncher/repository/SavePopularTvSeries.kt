/*
 * Stores the popular TV list under "popular_tv" with type "TV", passing replace = true.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.savePopularTvSeries(list: List<Movie>) {
    cacheManager.saveListCanonical("popular_tv", "TV", list, replace = true)
}
