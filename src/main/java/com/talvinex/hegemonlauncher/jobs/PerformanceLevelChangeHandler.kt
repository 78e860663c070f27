package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.jobs.performance.PerformanceMonitor

/**
 * Handles performance level changes.
 *
 * Used when performance level changes from previous level.
 */
internal class PerformanceLevelChangeHandler(
    private val manager: UnifiedJobManager,
    private val newLevel: PerformanceMonitor.PerformanceLevel,
    private val oldLevel: PerformanceMonitor.PerformanceLevel,
) {
    /**
     * Handles performance level transition.
     */
    suspend fun run() {
        manager.adaptiveController.adjustAnimationTier(newLevel)
        manager.adaptiveController.adjustThreadCount(newLevel)
        // Read after adjustThreadCount so the limit reflects the new level.
        manager.maxConcurrentJobs = manager.adaptiveController.getCurrentThreadCount()
        // The queue is processed only when the new level's ordinal is below the old one. Otherwise
        // queued jobs wait for another trigger.
        if (newLevel.ordinal < oldLevel.ordinal) {
            manager.processQueue()
        }
    }
}
