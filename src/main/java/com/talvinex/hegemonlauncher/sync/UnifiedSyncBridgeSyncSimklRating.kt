package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.ProgressItem

/** Sync an item's progress to Simkl; failures are ignored. */
suspend fun UnifiedSyncBridge.syncSimklRating(item: ProgressItem) {
    // Any setRating exception is caught and discarded, so this never throws to the caller.
    runCatching {
        simklProvider.setRating(
            tmdbId = item.tmdbId,
            mediaType = item.mediaType,
            rating = item.progress,
            season = item.seasonNumber,
            episode = item.episodeNumber,
        )
    }.onFailure { it.message }
}
