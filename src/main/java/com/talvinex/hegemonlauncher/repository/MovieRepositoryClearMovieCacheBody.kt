/*
 * Calls the cache manager's clearAllCache, then returns true once it completes.
 */
package com.talvinex.hegemonlauncher.repository

internal suspend fun MovieRepository.clearMovieCacheBody(): Boolean {
    cacheManager.clearAllCache()
    return true
}
