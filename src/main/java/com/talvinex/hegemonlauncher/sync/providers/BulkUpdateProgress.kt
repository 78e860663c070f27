/*
 * Sends a batch of playback progress entries to Simkl. Entries are first filtered to partial
 * progress with a usable identity, then reduced to one entry per movie or per episode, and then
 * handed to countPushedItems. The count that call returns becomes the result. An empty batch or
 * zero pushed items gives NoChanges(0), and any exception becomes SyncResult.Error.
 */
package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.coroutineScope

suspend fun SimklSyncProvider.bulkUpdateProgress(items: List<ProgressItem>): SyncResult<Int> {
    return try {
        // Only partly watched items pass, since both 0 and 100 are dropped. Shows and anime also
        // need both season and episode numbers, because those numbers are part of the key below.
        val valid = items.filter {
            it.progress > 0 &&
                it.progress < 100 &&
                (
                    it.mediaType == MediaType.MOVIE ||
                        (it.seasonNumber != null && it.episodeNumber != null)
                    )
        }
        if (valid.isEmpty()) {
            AppLogger.d("SimklProvider", "No progress items to push")
            SyncResult.NoChanges(0)
        } else {
            // Keep only the latest timestamp entry per media key before pushing.
            val latestPerKey = valid
                .groupBy { item ->
                    when (item.mediaType) {
                        // Movies are keyed on the TMDB id alone, and episodes on id, season and
                        // episode. The comparator keeps the newest updatedAt in each key and
                        // breaks ties by higher progress, so (updatedAt 200, 30%) beats (100,
                        // 40%).
                        MediaType.MOVIE -> "m:${item.tmdbId}"
                        MediaType.TV_SHOW, MediaType.ANIME -> "e:${item.tmdbId}:${item.seasonNumber}:${item.episodeNumber}"
                    }
                }
                .map { (_, group) ->
                    group.minWithOrNull(
                        compareBy<ProgressItem> { -it.updatedAt }.thenBy { -it.progress }
                    ) ?: group.last()
                }
            if (latestPerKey.size != valid.size) {
                AppLogger.d("SimklProvider", "Deduplicated ${valid.size} progress items to ${latestPerKey.size}")
            }

            // Simkl has no bulk watchlist endpoint; reuse per-item push logic so movies,
            // series, and anime status are handled correctly.
            val pushed = coroutineScope {
                // The provider is passed explicitly because inside coroutineScope, this refers to
                // the scope.
                countPushedItems(this@bulkUpdateProgress, latestPerKey)
            }
            if (pushed == 0) {
                AppLogger.d("SimklProvider", "No progress items were pushed")
                SyncResult.NoChanges(0)
            } else {
                AppLogger.d("SimklProvider", "Pushed progress items")
                SyncResult.Success(pushed)
            }
        }
    } catch (e: Exception) {
        AppLogger.d("SimklProvider", "Failed to bulk update progress: ${e.message}", e)
        SyncResult.Error(e)
    }
}
