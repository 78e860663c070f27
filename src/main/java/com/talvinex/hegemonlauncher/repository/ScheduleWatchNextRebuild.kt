/*
 * Rebuilds Watch Next from stored ids, first waiting a debounce delay unless forced; any exception
 * is logged, not thrown.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun AndroidChannelRepository.scheduleWatchNextRebuild(forceImmediate: Boolean) {
    try {
        if (!forceImmediate) {
            kotlinx.coroutines.delay(getWatchNextRebuildDebounceMs())
        }
        // Read after the delay, so ids changed during the wait are included.
        val ids = getWatchNextRepository().getIdsOnce()
        rebuildWatchNextFromIds(ids)
        AppLogger.d(tag, "Watch Next rebuilt from ${ids.size} ids")
    } catch (e: Exception) {
        AppLogger.w(tag, "Watch Next rebuild failed: ${e.message}")
    }
}
