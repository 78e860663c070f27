/*
 * Applies the snapshot's level. The animation tier and thread count are adjusted first, the job
 * limit is copied from the new thread count, and then the queue is processed.
 */
package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.jobs.performance.PerformanceMonitor

/**
 * Handles performance improvement situations.
 *
 * Used when performance level improves.
 */
internal class PerformanceImprovedHandler(
    private val manager: UnifiedJobManager,
    private val snapshot: PerformanceMonitor.PerformanceSnapshot,
) {
    /**
     * Handles performance improvement.
     */
    suspend fun run() {
        manager.adaptiveController.adjustAnimationTier(snapshot.level)
        manager.adaptiveController.adjustThreadCount(snapshot.level)
        // This is read after adjustThreadCount, so the limit matches the new level.
        manager.maxConcurrentJobs = manager.adaptiveController.getCurrentThreadCount()
        manager.processQueue()
    }
}
