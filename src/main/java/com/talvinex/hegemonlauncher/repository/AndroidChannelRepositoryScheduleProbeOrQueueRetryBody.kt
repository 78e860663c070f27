package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.launch

// Re-runs the probe for the channel; any error is logged and swallowed.
internal fun AndroidChannelRepository.scheduleProbeOrQueueRetryBody(channelId: Long) {
    // This function does not suspend: it launches on repositoryScope and returns at once.
    repositoryScope.launch {
        try {
            runProbeAndEnrichChannel(ignoreCategorization = false, channelId = channelId)
        } catch (t: Throwable) {
            AppLogger.w(TAG) { "Retry probe failed for channel $channelId: ${t.message}" }
        }
    }
}
