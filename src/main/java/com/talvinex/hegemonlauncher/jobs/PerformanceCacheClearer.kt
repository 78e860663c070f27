/*
 * Runs one pass of movie cache optimization. It reads analytics from the cache manager, passes
 * them back to optimizeCacheUsage, then starts cache intelligence again in the manager's scope.
 */
package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.launch

/**
 * Handles clearing performance caches in background.
 */
internal class PerformanceCacheClearer(
    private val manager: UnifiedJobManager,
) {
    /**
     * Optimizes the movie cache from its analytics, then restarts cache intelligence.
     */
    suspend fun clear() {
        try {
            // With no application context, the method returns before touching the cache.
            val context = manager.applicationContext ?: return
            val cacheManager = MovieCacheManager.getInstance(context)
            val analytics = cacheManager.getCacheAnalytics()
            AppLogger.v(manager.tag, "PERF: Cache analytics - ${analytics.checkActiveCaches()}")
            cacheManager.optimizeCacheUsage(analytics)
            // This is launched rather than awaited, so clear returns at once, and exceptions
            // inside it are not caught by this try.
            manager.launch { startCacheIntelligence(manager) }
        } catch (e: Exception) {
            AppLogger.w(manager.tag, "PERF: Cache clearing failed - ${e.message}")
        }
    }
}
