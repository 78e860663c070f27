/*
 * After a 50 ms delay, fetches the movie cache analytics and queries the cache ids idle for five
 * minutes, returning early when no application context is set.
 */
package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import kotlinx.coroutines.delay

/**
 * Pre-warms movie analytics
 */
private suspend fun UnifiedJobManager.preWarmHomeScreenAnalytics() {
        delay(50)

        try {
            val ctx = applicationContext ?: return
            val movieCacheManager = MovieCacheManager.getInstance(ctx)
            val analytics = movieCacheManager.getCacheAnalytics()
            analytics.getIdleCacheIds(5 * 60 * 1000L) // 5 minutes
        } catch (e: Exception) {
        }
    }
