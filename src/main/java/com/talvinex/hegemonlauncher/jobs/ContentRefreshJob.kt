/*
 * Waits a fixed 300000 ms for one row, then sets refreshTriggered, as a low-priority job that can
 * be paused and cancelled. execute counts the wait down in steps of at most one second. It calls
 * checkIfPaused before each step, so a pause holds the countdown, and isCancelled, from the Job
 * base, ends it early. checkIfPaused polls every 100 ms until the job is unpaused or cancelled.
 */
package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

class ContentRefreshJob(
    private val rowId: String,
    private val rowTitle: String
) : Job() {
    private val TAG = "ContentRefreshJob"
    
    override val type = JobType.CONTENT_REFRESH
    override val priority = JobPriority.LOW
    override val fragment: String = "auto_refresh_$rowId"
    
    override val canBePaused = true
    override val canBeCancelled = true
    
    private var refreshTriggered = false
    private var refreshError: String? = null
    private val refreshIntervalMs = 300000L
    
    override val label: String
        get() = "ContentRefresh(row=$rowTitle, rowId=$rowId, intervalMs=$refreshIntervalMs)"
    
    override suspend fun execute() {
        try {
            AppLogger.d(TAG, "Starting auto refresh for row: $rowTitle")
            
            if (isCancelled) {
                return
            }
            
            checkIfPaused()
            
            // Wait out the refresh interval in short steps so pause and cancel are noticed
            val checkInterval = 1000L // Check every second
            var remainingTime = refreshIntervalMs
            
            while (remainingTime > 0 && !isCancelled) {
                checkIfPaused()
                
                // With 300000 ms to wait, every step sleeps 1000 ms, so the loop runs 300 times;
                // minOf only shortens the final step when the interval is not a whole number of
                // seconds.
                val sleepTime = minOf(checkInterval, remainingTime)
                delay(sleepTime)
                remainingTime -= sleepTime
                
                AppLogger.d(TAG, "Auto refresh progress for $rowTitle: ${refreshIntervalMs - remainingTime}ms remaining")
            }
            
            if (isCancelled) {
                AppLogger.d(TAG, "Auto refresh cancelled during wait for row: $rowTitle")
                return
            }
            
            checkIfPaused()
            
            // Refresh logic would be triggered here
            AppLogger.d(TAG, "Auto refresh triggered for row: $rowTitle")
            refreshTriggered = true
            
        } catch (e: Exception) {
            refreshError = "Error during auto refresh for $rowTitle: ${e.message}"
            AppLogger.e(TAG, "Auto refresh error for $rowTitle: ${e.message}")
            // delay throws CancellationException when the coroutine is cancelled; being an
            // Exception, it is also recorded in refreshError and rethrown here.
            throw e
        }
    }
    
    private suspend fun checkIfPaused() {
        while (isPaused && !isCancelled) {
            AppLogger.d(TAG, "Auto refresh paused for row: $rowTitle")
            delay(100) // Check every 100ms if we're paused
        }
    }
}
