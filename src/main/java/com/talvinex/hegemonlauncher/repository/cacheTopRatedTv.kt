/*
 * Stores the list under the "top_rated_tv" key, tagged "TV", with replace set.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

suspend fun MovieRepository.cacheTopRatedTv(list: List<Movie>) {
    cacheManager.saveListCanonical("top_rated_tv", "TV", list, replace = true)
}
