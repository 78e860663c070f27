/*
 * Logs the Watch Next summary on the IO dispatcher and turns any Exception into a debug line
 * instead of rethrowing it.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

suspend fun AndroidChannelDebugLogger.runLogWatchNextSummary() {
    try {
        withContext(AppDispatchers.IO) {
            logWatchNextSummary()
        }
    } catch (e: Exception) {
        AppLogger.d(AppLogger.TAG_WATCH_NEXT, "logWatchNextSummary failed: ${e.message}")
    }
}
