/*
 * Simulates a Trakt sync: for each requested type it reports progress, waits one second and draws
 * a random item count, then classifies the run as Success, PartialSync or Error. onSyncResult
 * turns that result into a TraktSyncResult for onComplete. The error count reaches onSyncResult
 * only through lastErrorCount, so it reflects the most recent performSync call.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class TraktBackgroundSyncJob(
    private val syncTypes: List<TraktSyncType>,
    private val onProgress: (String) -> Unit,
    private val onComplete: (TraktSyncResult) -> Unit
) : BackgroundSyncJob() {
    override val type = JobType.BACKGROUND_SYNC
    override val priority = JobPriority.LOW
    override val fragment = "background_sync"
    override val canBeCancelled = true
    override val canBePaused = true
    
    private var TAG = ""
    private var lastErrorCount = 0
    
    override suspend fun performSync(): SyncResult {
        AppLogger.d(TAG, "Starting Trakt background sync: ${syncTypes.joinToString()}")
        
        var totalItems = 0
        var errorCount = 0
        val itemCounts = mutableMapOf<TraktSyncType, Int>()
        
        for (syncType in syncTypes) {
            try {
                AppLogger.d(TAG, "Syncing Trakt ${syncType}...")
                onProgress?.let { it("Syncing $syncType...") }
                
                // Simulated sync: fixed delay and a random item count
                delay(1000)
                
                // The range is inclusive, so each type contributes 5 to 25 items.
                val itemCount = Random.nextInt(5..25)
                totalItems += itemCount
                itemCounts[syncType] = itemCount
                
                AppLogger.d(TAG, "Successfully synced Trakt $syncType: $itemCount items")
                
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the whole sync instead of being counted as a
                // failed type.
                throw e
            } catch (e: Exception) {
                errorCount++
                AppLogger.e(TAG, "Failed to sync Trakt $syncType: ${e.message}")
                itemCounts[syncType] = 0
            }
        }
        
        AppLogger.d(TAG, "Trakt background sync completed: $errorCount errors, $totalItems total items")
        lastErrorCount = errorCount
        
        // With no errors the run succeeds. With errors but a positive total, e.g. two types where
        // one yields 10 items and the other fails, it is PartialSync(10, …, 2), carrying the
        // number of requested types. With nothing synced it is Error.
        return when {
            errorCount == 0 -> SyncResult.Success("Trakt sync completed: $totalItems items")
            totalItems > 0 -> SyncResult.PartialSync(
                totalItems,
                "Some Trakt sync types failed",
                syncTypes.size
            )
            else -> SyncResult.Error("Failed to sync any Trakt data")
        }
    }
    
    override fun onSyncResult(result: SyncResult) {
        AppLogger.d(TAG, "Trakt sync job completed with result: $result")
        
        // Any result other than Success or PartialSync maps to failure, with every requested type
        // counted as an error.
        val traktResult = when (result) {
            is SyncResult.Success -> {
                // Reads the count back from the Success message: "Trakt sync completed: 17 items"
                // yields "17" and thus 17; any unparseable text gives 0.
                val itemCount = result.message.substringAfter(": ").substringBefore(" items").toIntOrNull() ?: 0
                TraktSyncResult(true, itemCount, 0, syncTypes)
            }
            is SyncResult.PartialSync -> {
                val itemCount = result.syncedCount
                val errors = lastErrorCount
                TraktSyncResult(true, itemCount, errors, syncTypes)
            }
            else -> TraktSyncResult(false, 0, syncTypes.size, syncTypes)
        }
        
        onComplete.invoke(traktResult)
    }
    
    override val label: String
        get() = "TraktBackgroundSync(types=${syncTypes.joinToString()}, fragment=$fragment)"
}
