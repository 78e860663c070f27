package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCacheManager

/**
 * Pre-warms the home screen cache
 */
private fun UnifiedJobManager.preWarmHomeScreenCheck() {
        try {
            // Does nothing when applicationContext2 is null, and any exception from the cache
            // manager is swallowed.
            applicationContext?.let { ctx ->
                val cacheManager = HomeScreenCacheManager.getInstance()
                if (!cacheManager.isDefaultHomeCached()) {
                    // Schedule memory check if not cached
                    cacheManager.scheduleMemoryCheck(ctx)
                }
            }
        } catch (e: Exception) {
        }
    }
