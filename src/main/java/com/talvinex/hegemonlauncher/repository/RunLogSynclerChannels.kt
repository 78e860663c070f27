/*
 * Logs a summary of all packages, then the channels of three fixed package names, switching to the
 * IO dispatcher for each step; any Exception ends the run with one failure line.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

suspend fun AndroidChannelDebugLogger.runLogSynclerChannels() {
    try {
        AppLogger.d(AppLogger.TAG_CHANNELS, "logSynclerChannels started")
        val packages =
            listOf(
                "com.syncler",
                "com.syncler.syncler",
                "com.synclerapp.plus",
            )
        // The summary runs before the loop, so it appears ahead of the per-package output in the
        // log.
        withContext(AppDispatchers.IO) {
            logAllPackageSummary()
        }
        AppLogger.d(AppLogger.TAG_CHANNELS, "logSynclerChannels checking packages")
        for (pkg in packages) {
            AppLogger.d(AppLogger.TAG_CHANNELS, "logSynclerChannels package=$pkg")
            // The catch sits outside the loop, so an exception for one package skips every package
            // after it.
            withContext(AppDispatchers.IO) {
                logChannelsForPackage(pkg)
            }
        }
        AppLogger.d(AppLogger.TAG_CHANNELS, "logSynclerChannels finished")
    } catch (e: Exception) {
        AppLogger.d(AppLogger.TAG_CHANNELS, "logSynclerChannels failed: ${e.message}")
    }
}
