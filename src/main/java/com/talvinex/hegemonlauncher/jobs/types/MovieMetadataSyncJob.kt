/*
 * Walks the movie id list one entry at a time and counts each entry as synced or failed. It
 * reports progress after every entry, then turns the two counts into a SyncResult. onSyncResult
 * turns that result back into synced and failed counts for the onComplete callback. The ids and
 * both callbacks are lateinit, so they must be assigned before performSync, onSyncResult or label
 * runs.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Background sync job for movie metadata
 */
class MovieMetadataSyncJob : BackgroundSyncJob() {
    override val type = JobType.BACKGROUND_SYNC
    override val priority = JobPriority.LOW
    override val fragment = "background_sync"
    override val canBeCancelled = true
    override val canBePaused = true
    private lateinit var movieIds: List<String>
    private var forceUpdate: Boolean = false
    private lateinit var onProgress: (syncedCount: Int, totalCount: Int) -> Unit
    private lateinit var onComplete: (syncedCount: Int, failedCount: Int) -> Unit
    private lateinit var TAG: String
    
    /**
     * The result is Success whenever nothing failed, including an empty list ("0 movies").
     * Otherwise it is PartialSync if at least one id synced, or Error if none did. For example, 5
     * ids with 2 failures give PartialSync(3, ..., 5).
     */
    override suspend fun performSync(): SyncResult {
        var syncedCount = 0
        var failedCount = 0
        
        // Simulates the sync process
        for (i in movieIds.indices) {
            val movieId = movieIds[i]
            
            try {
                delay(300) // Simulate network delay
                syncedCount++
                
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it stops the loop instead of being counted as a
                // failure.
                throw e
            } catch (e: Exception) {
                failedCount++
            }
            
            // Report progress
            onProgress(i + 1, movieIds.size)
        }
        
        return when {
            failedCount == 0 -> SyncResult.Success("Movie metadata sync completed: $syncedCount movies")
            syncedCount > 0 -> SyncResult.PartialSync(syncedCount, "Some movies failed to sync", movieIds.size)
            else -> SyncResult.Error("Failed to sync any movie metadata")
        }
    }
    
    override fun onSyncResult(result: SyncResult) {
        // Report final results
        when (result) {
            is SyncResult.Success -> {
                // Success has no count field, so the synced count is parsed back from its message:
                // "...completed: 12 movies" gives 12. Text that does not parse gives 0.
                onComplete(result.message.substringAfter(": ").substringBefore(" movies").toIntOrNull() ?: 0, 0)
            }
            is SyncResult.PartialSync -> {
                // Failed is derived as total minus synced; for example, total 5 and synced 3 gives
                // 2.
                onComplete(result.syncedCount, result.totalCount - result.syncedCount)
            }
            else -> {
                // Error, or any other result type, reports zero synced and counts every id as
                // failed.
                onComplete(0, movieIds.size) // All failed
            }
        }
    }
    
    override val label: String get() = "MovieMetadataSync(count=${movieIds.size}, forceUpdate=$forceUpdate, fragment=$fragment)"
}
