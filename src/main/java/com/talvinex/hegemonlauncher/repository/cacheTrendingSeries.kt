/*
 * Stores the list under the "trending_series" key, tagged "TV", with replace set.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

suspend fun MovieRepository.cacheTrendingSeries(list: List<Movie>) {
    cacheManager.saveListCanonical("trending_series", "TV", list, replace = true)
}
