/*
 * Runs a watchlist sync as a low-priority background job. performSync waits two seconds, draws
 * random item and conflict counts, and returns a full success when there are no conflicts or a
 * partial sync otherwise. onSyncResult turns that SyncResult into a WatchlistSyncResult tagged
 * with the requested direction and passes it to the onComplete callback.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.delay

class WatchlistSyncJob(
    private val syncDirection: com.talvinex.hegemonlauncher.jobs.types.WatchlistSyncDirection,
    private val onComplete: (WatchlistSyncResult) -> Unit
) : BackgroundSyncJob() {
    override val type = JobType.BACKGROUND_SYNC
    override val priority = JobPriority.LOW
    override val fragment = "background_sync"
    override val canBeCancelled = true
    override val canBePaused = true
    
    private val TAG = "WatchlistSyncJob"
    
    override suspend fun performSync(): SyncResult {
        delay(2000)
        // Ranges include both ends, so totals are 10 to 50 and conflicts 0 to 5. For example, 30
        // items with 2 conflicts gives PartialSync(28, ..., 30).
        val totalItems = Random.nextInt(10..50)
        val conflicts = Random.nextInt(0..5)
        
        return if (conflicts == 0) {
            SyncResult.Success("Watchlist sync completed: $totalItems items")
        } else {
            SyncResult.PartialSync(totalItems - conflicts, "Some items had conflicts", totalItems)
        }
    }
    
    override fun onSyncResult(result: SyncResult) {
        // Both Success and PartialSync count as success. Any other SyncResult maps to a failure
        // with zero counts.
        val watchlistResult = when (result) {
            is SyncResult.Success -> {
                // The item count is read back from the success message
                val syncedItems = result.message.substringAfter(": ").substringBefore(" items").toIntOrNull() ?: 0
                // For "Watchlist sync completed: 27 items" the parse yields 27. A message in any
                // other shape falls back to 0.
                com.talvinex.hegemonlauncher.jobs.types.WatchlistSyncResult(
                    success = true,
                    syncedItems = syncedItems,
                    conflicts = 0,
                    direction = syncDirection
                )
            }
            is SyncResult.PartialSync -> com.talvinex.hegemonlauncher.jobs.types.WatchlistSyncResult(
                success = true,
                syncedItems = result.syncedCount,
                conflicts = result.totalCount - result.syncedCount,
                direction = syncDirection
            )
            else -> com.talvinex.hegemonlauncher.jobs.types.WatchlistSyncResult(
                success = false,
                syncedItems = 0,
                conflicts = 0,
                direction = syncDirection
            )
        }
        
        // The callback runs synchronously on whichever thread invokes onSyncResult.
        onComplete(watchlistResult)
    }
    
    override val label: String get() {
        return "WatchlistSync(direction=$syncDirection, fragment=$fragment)"
    }
}
