/*
 * Waits debounceMs, then calls refreshChannels once; an Exception from the refresh is logged with
 * TAG, not rethrown.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun AndroidChannelRepository.scheduleProbeOrQueueBody() {
    delay(debounceMs)
    try {
        refreshChannels()
    } catch (e: Exception) {
        AppLogger.e(TAG) { "Failed to refresh channels: ${e.message}" }
    }
}
