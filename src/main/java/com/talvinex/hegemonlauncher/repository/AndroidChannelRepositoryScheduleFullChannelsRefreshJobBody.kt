/*
 * Waits the full-channels debounce delay, then calls refreshChannels once; an Exception from the
 * refresh is logged instead of propagated.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun AndroidChannelRepository.scheduleFullChannelsRefreshJobBody() {
    delay(AndroidChannelRepository.CHANNELS_REFRESH_DEBOUNCE_MS)
    try {
        refreshChannels()
    } catch (e: Exception) {
        AppLogger.e(TAG) { "Failed to refresh channels: ${e.message}" }
    }
}
