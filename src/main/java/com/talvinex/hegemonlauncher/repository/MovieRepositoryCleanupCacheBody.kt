/*
 * Asks the cache manager to clear its expired cache entries.
 */
package com.talvinex.hegemonlauncher.repository

internal suspend fun MovieRepository.cleanupCacheBody() {
    cacheManager.clearExpiredCache()
}
