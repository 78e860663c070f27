/*
 * Logs up to `limit` Watch Next entries for one package when logging is enabled, newest engagement
 * first. The entries are fetched on the IO dispatcher, and any failure becomes a single error log
 * instead of propagating.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

suspend fun AndroidChannelDebugLogger.logRecentWatchNextForPackage(
    packageName: String,
    limit: Int,
) {
    if (!isEnabled) return
    try {
        val entries = withContext(AppDispatchers.IO) {
            fetchWatchNextEntries()
        }
        // Entries whose lastEngagementTime is null sort after all timed ones, because
        // sortedByDescending places nulls last.
        val matched = entries.filter { it.packageName == packageName }
            .sortedByDescending { it.lastEngagementTime }
        // count is every match and shown is capped by limit, so 7 matches with limit 5 logs
        // count=7 shown=5; a negative limit makes take throw, which the catch below reports.
        AppLogger.debug("WatchNext samples pkg=$packageName count=${matched.size} shown=${minOf(limit, matched.size)}")
        matched.take(limit).forEachIndexed { index, entry ->
            val positionSec = entry.lastPlaybackPositionMillis?.let { it / 1000L }
            val durationSec = entry.durationMillis?.let { it / 1000L }
            AppLogger.debug(
                "WatchNext[${index}]: " +
                    "title=${entry.title?.take(200) ?: "—"}, " +
                    "durationSec=${durationSec ?: "—"}, " +
                    "positionSec=${positionSec ?: "—"}, " +
                    "lastEngagementTime=${entry.lastEngagementTime ?: "—"}, " +
                    "intentUri=${entry.intentUri?.take(300) ?: "—"}",
            )
        }
        AppLogger.debug("WatchNext samples end")
    } catch (t: Throwable) {
        AppLogger.error("WatchNext log by package failed: ${t.message}")
    }
}
