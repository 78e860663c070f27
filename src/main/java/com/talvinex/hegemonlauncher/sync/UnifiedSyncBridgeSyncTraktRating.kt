package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.ProgressItem

/** Sync an item's progress to Trakt; failures are ignored. */
suspend fun UnifiedSyncBridge.syncTraktRating(item: ProgressItem) {
    // Any updateProgress exception is caught and discarded, so this never throws to the caller.
    runCatching {
        traktProvider.updateProgress(
            tmdbId = item.tmdbId,
            mediaType = item.mediaType,
            progress = item.progress,
            seasonNumber = item.seasonNumber,
            episodeNumber = item.episodeNumber,
        )
    }.onFailure { it.message }
}
