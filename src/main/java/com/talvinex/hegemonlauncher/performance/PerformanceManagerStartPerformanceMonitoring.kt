package com.talvinex.hegemonlauncher.performance

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Start performance monitoring
 */
fun PerformanceManager.startPerformanceMonitoring() {
    scope.launch {
        // Repeats until scope is cancelled, running collect, evaluate, apply in that order each
        // pass.
        while (true) {
            try {
                // Collect current metrics
                collectMetrics()
                
                // Adjust animation quality based on metrics
                evaluateQuality()
                
                // Apply quality changes
                applyQuality()
                
                // Wait before next check
                delay(1000) // Check every second
                
            } catch (e: Exception) {
                AppLogger.e(tag, "Performance monitoring failed: ${e.message}")
                // Cancellation from the delay above is caught here too; this delay then throws
                // again, ending the loop.
                delay(5000) // Wait longer on error
            }
        }
    }
}
