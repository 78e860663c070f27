package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.jobs.performance.PerformanceMonitor
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Handles critical performance situations.
 *
 * Used when performance level is critical.
 */
internal class CriticalPerformanceHandler(
    private val manager: UnifiedJobManager,
) {
    /**
     * Handles critical performance conditions by cancelling non-critical jobs.
     */
    suspend fun run() {
        // Non-critical jobs are cancelled first, then concurrency drops to one. Only a single job
        // can run until another handler raises the limit.
        manager.cancelNonCriticalJobs()
        manager.adaptiveController.adjustAnimationTier(PerformanceMonitor.PerformanceLevel.CRITICAL)
        manager.maxConcurrentJobs = 1
        AppLogger.w(manager.tag, "PERF: Critical performance - limiting to 1 job")
    }
}
