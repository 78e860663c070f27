/*
 * Runs one sync operation per execute and routes its SyncResult. Success, PartialSync and
 * NoChanges all go to the subclass's onSyncResult, while Error becomes a thrown Exception. execute
 * is final, so subclasses supply only performSync, onSyncResult and the job properties; the call
 * is timed and each outcome is logged.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Specialized job type for background data synchronization.
 * 
 * Hands every non-error sync result to [onSyncResult].
 */
abstract class BackgroundSyncJob : Job() {
    
    abstract override val priority: JobPriority
    abstract override val type: JobType
    abstract override val fragment: String
    abstract override val canBeCancelled: Boolean
    abstract override val canBePaused: Boolean
    abstract override val label: String
    
    /**
     * Timeout for sync operations.
     */
    protected open val timeoutMs: Long = 60_000
    
    /**
     * Perform the sync operation.
     */
    abstract suspend fun performSync(): SyncResult
    
    /**
     * Handle sync results.
     */
    abstract fun onSyncResult(result: SyncResult)
    
    final override suspend fun execute() {
        AppLogger.d(TAG) { "$label: Starting background sync" }
        try {
            val startTime = System.currentTimeMillis()
            AppLogger.d(TAG) { "$label: Performing sync" }
            
            val result = performSync()
            val duration = System.currentTimeMillis() - startTime
            AppLogger.d(TAG) { "$label: Sync finished in ${duration}ms" }
            
            // Unlike ApiCallJob, partial and empty outcomes count as completion here, so
            // onSyncResult must handle all three non-error kinds. For example, a PartialSync with
            // syncedCount 3 and totalCount 10 logs (3/10) and still returns normally.
            when (result) {
                is SyncResult.Success -> {
                    AppLogger.d(TAG) { "$label: Sync successful" }
                    onSyncResult(result)
                }
                is SyncResult.Error -> {
                    AppLogger.e(TAG) { "$label: Sync failed: ${result.message}" }
                    // The thrown message keeps only the result's message text.
                    throw Exception("Background sync failed: ${result.message}")
                }
                is SyncResult.PartialSync -> {
                    AppLogger.d(TAG) { "$label: Partial sync completed (${result.syncedCount}/${result.totalCount})" }
                    onSyncResult(result)
                }
                is SyncResult.NoChanges -> {
                    AppLogger.d(TAG) { "$label: No changes to sync" }
                    onSyncResult(result)
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG) { "$label: Background sync error: ${e.message}" }
            // The exception is rethrown after logging, so an error thrown by the branch above is
            // logged twice and still reaches the caller of execute.
            throw e
        }
    }
    
    override fun clearCoroutineJob() {
        // The parent cleanup runs first; this override only adds a log line.
        super.clearCoroutineJob()
        AppLogger.d(TAG) { "$label: Cleaned up sync job" }
    }
    
    companion object {
        private const val TAG = "BackgroundSyncJob"
    }
}
