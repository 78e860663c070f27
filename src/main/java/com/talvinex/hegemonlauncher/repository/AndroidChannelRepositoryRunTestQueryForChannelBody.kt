package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

// Runs the test query for a channel and logs its result; failures are logged, not thrown.
internal suspend fun AndroidChannelRepository.runTestQueryForChannelBody(channelId: Long) {
    try {
        // Only the preview query runs on AppDispatchers.IO; the logging after it resumes on the
        // caller's dispatcher.
        val preview = withContext(AppDispatchers.IO) {
            testQueryChannelAndPreview(channelId)
        }
        AppLogger.d(TAG) { "Test query completed for channel $channelId preview=$preview" }
    } catch (e: Exception) {
        AppLogger.e(TAG) { "Test query failed for channel $channelId: ${e.message}" }
    }
}
