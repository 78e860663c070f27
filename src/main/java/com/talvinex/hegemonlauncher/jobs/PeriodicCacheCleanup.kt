/*
 * Calls manager.performCleanup every 30 seconds, after a first 30-second wait, and logs only when
 * the call reports that a cleanup was needed.
 */
package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.startPeriodicCacheCleanup(manager: UnifiedJobManager) {
    if (!isActive) return
    val cleanupInterval = 30L * 1000L
    delay(cleanupInterval)
    while (true) {
        val cleanupWasNeeded = try {
            manager.performCleanup()
        } catch (e: Exception) {
            AppLogger.e(manager.tag, "Error in cache cleanup check: ${e.message}", e)
            // A thrown exception counts as no cleanup needed, so the loop keeps running.
            false
        }
        if (cleanupWasNeeded) {
            AppLogger.d(manager.tag, "Periodic cache cleanup completed")
        }
        // isActive is checked only here and at entry, and a cancellation during delay ends the
        // function by throwing.
        if (!isActive) return
        delay(cleanupInterval)
    }
}
