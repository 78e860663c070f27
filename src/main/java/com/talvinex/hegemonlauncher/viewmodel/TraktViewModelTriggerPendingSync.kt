/*
 * Replays queued Trakt sync entries on the IO dispatcher. It loads the pending items, sends each
 * one by its sync type to the sync manager or the scrobble path, and removes an entry from the
 * queue only after its handler returns without throwing. An entry that throws is counted as a
 * failure and stays queued for a later call.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.globalscrobble.GlobalScrobbleManager
import com.talvinex.hegemonlauncher.globalscrobble.MediaMetadata
import com.talvinex.hegemonlauncher.globalscrobble.processMediaMetadata
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.service.traktservice.TraktPendingSyncManager
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.syncWatchedToTrakt
import kotlinx.coroutines.withContext

suspend fun TraktViewModel.triggerPendingSync() {
    withContext(AppDispatchers.IO) {
        // Load pending items
        val pendingItems = TraktPendingSyncManager.loadPendingItems(context)

        // An empty queue returns at once without doing any sync work.
        if (pendingItems.isEmpty()) {
            return@withContext
        }

        pendingItems.size

        var successCount = 0
        var failureCount = 0

        // Process each pending item
        pendingItems.forEach { item ->
            try {
                // A sync type other than these three matches no branch, so that entry is still
                // removed and counted as a success.
                when (item.syncType) {
                    "watched" -> {
                        // A non-numeric itemId makes toInt throw, which lands in the catch and
                        // keeps the entry queued.
                        val itemIdInt = item.itemId.toInt()
                        // Only the item type "movie" counts as a movie; every other type is passed
                        // as false.
                        syncManager.syncWatchedToTrakt(itemIdInt, item.itemType == "movie")
                    }
                    "unwatched" -> {
                        val itemIdInt = item.itemId.toInt()
                        syncManager.syncUnwatchedToTrakt(itemIdInt, item.itemType == "movie")
                    }
                    "progress" -> {
                        // Progress entries are replayed as a PAUSE scrobble, and a null progress
                        // is sent as 0.
                        val mediaMetadata = MediaMetadata(
                            sourceApp = "",
                            seasonNumber = item.season,
                            episodeNumber = item.episode,
                            progress = item.progress?.toInt() ?: 0,
                            packageName = "com.talvinex.hegemonlauncher",
                            scrobbleAction = ScrobbleAction.PAUSE,
                            title = "Pending sync",
                            tmdbId = item.itemId
                        )
                        // Each progress entry creates its own scrobble manager.
                        val scrobbleManager = GlobalScrobbleManager.create(context)
                        scrobbleManager.processMediaMetadata(mediaMetadata)
                    }
                }

                // Remove the successfully synced item from the queue
                TraktPendingSyncManager.removePendingItem(context, item)
                successCount++
            } catch (e: Exception) {
                failureCount++
            }
        }

        successCount
        failureCount
    }
}
