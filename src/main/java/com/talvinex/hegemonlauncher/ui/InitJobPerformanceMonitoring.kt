package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import kotlinx.coroutines.delay

/**
 * Helper function to initialize job performance monitoring.
 */
internal suspend fun MainActivity.initJobPerformanceMonitoring() {
    // Short delay before starting performance monitoring
    delay(1000)
    try {
        // Any exception here, including cancellation, is swallowed; cancellation during the
        // one-second delay above still propagates.
        UnifiedJobManager.getInstance().initializePerformanceMonitoring(this@initJobPerformanceMonitoring)
    } catch (_: Exception) {
        // Failures are ignored
    }
}
