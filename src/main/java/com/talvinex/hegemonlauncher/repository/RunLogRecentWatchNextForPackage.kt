/*
 * Runs the logger's recent Watch Next dump for one package and row limit on the IO dispatcher, and
 * writes any failure's message to the debug log.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

suspend fun AndroidChannelDebugLogger.runLogRecentWatchNextForPackage(
    packageName: String,
    limit: Int,
) {
    // runCatching captures anything thrown inside, so nothing propagates to the caller.
    runCatching {
        withContext(AppDispatchers.IO) {
            logRecentWatchNextForPackage(packageName, limit)
        }
    }.onFailure {
        AppLogger.d(
            AppLogger.TAG_WATCH_NEXT,
            "logRecentWatchNextForPackage failed package=$packageName: ${it.message}",
        )
    }
}
