package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Runs updateProgress for all items concurrently and counts only Success results. An exception from any
 * call is rethrown by awaitAll.
 */
internal suspend fun CoroutineScope.countPushedItems(
    provider: SimklSyncProvider,
    dedupedItems: List<ProgressItem>
): Int = dedupedItems.map { item ->
    async {
        val setResult = provider.updateProgress(
            tmdbId = item.tmdbId,
            mediaType = item.mediaType,
            progress = item.progress,
            seasonNumber = item.seasonNumber,
            episodeNumber = item.episodeNumber
        )
        if (setResult is SyncResult.Success<*>) 1 else 0
    }
}.awaitAll().sum()
