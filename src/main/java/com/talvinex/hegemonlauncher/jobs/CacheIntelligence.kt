/*
 * Runs a background loop that, every five minutes while the scope stays active, asks the
 * home-screen cache to trim itself by memory pressure. When anything was trimmed, it passes that
 * count on to the movie cache cleanup and then a global memory release.
 */
package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.startCacheIntelligence(manager: UnifiedJobManager) {
    while (isActive) {
        try {
            // 5 * 60 * 1000 is 300000 ms, so the first check comes five minutes after start, not
            // at once.
            delay(5 * 60 * 1000L)
        } catch (e: Exception) {
            AppLogger.e(manager.tag, "Cache intelligence delay failed: ${e.message}", e)
            // Cancelling the scope makes delay throw CancellationException, an Exception, so it
            // lands here, and continue hands control back to the isActive check, which ends the
            // loop.
            continue
        }
        try {
            // A null applicationContext skips the whole pass.
            manager.applicationContext?.let { context ->
                val movieTrimmed = com.talvinex.hegemonlauncher.ui.cache.HomeScreenCacheManager.getInstance().trimCacheByPressure(context)
                // A count of zero leaves the movie cache and the global release untouched.
                if (movieTrimmed > 0) {
                    AppLogger.i(manager.tag, "Pre-emptive smart cleanup (memory pressure), trimmed $movieTrimmed movie items")
                    com.talvinex.hegemonlauncher.cache.MovieCacheManager.getInstance(context).smartCleanup(movieTrimmed)
                    try {
                        manager.releaseMemory(context)
                        AppLogger.d(manager.tag, "Global memory release triggered (pre-emptive cleanup)")
                    } catch (e: Exception) {
                        // A failed release is only warned about, so the completion log and the
                        // loop still go on.
                        AppLogger.w(manager.tag, "Global memory release failed: ${e.message}")
                    }
                    AppLogger.d(manager.tag, "Pre-emptive cleanup completed")
                }
            }
        } catch (e: Exception) {
            AppLogger.e(manager.tag, "Cache intelligence smart cleanup failed: ${e.message}", e)
        }
    }
}
