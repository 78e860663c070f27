/*
 * Probes and enriches one Android channel, saves its sorted ID string as the row's metadata, and
 * then reloads that row. Any exception is logged and swallowed.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun ContentRowViewModel.loadChannelRowContent(app: Application, channelId: Long, rowIdCopy: String) {
    try {
        val repository = AndroidChannelRepository.getInstance(app)

        repository.runProbeAndEnrichChannel(channelId = channelId)

        // A null result returns early, so neither the metadata nor the row changes.
        val sortedIdsString = repository.writeEnrichedChannelToSlm(channelId) ?: return

        movieCacheManager.saveRowMeta(rowIdCopy, sortedIdsString)

        loadRowContent(rowIdCopy)
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message)
    }
}
