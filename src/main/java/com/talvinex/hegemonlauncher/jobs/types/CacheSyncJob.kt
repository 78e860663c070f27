/*
 * Syncs a list of cache types one at a time, reporting progress through a callback and pausing
 * briefly for each type, then folds the per-type outcomes into a CacheResult. The handleResult
 * override turns any CacheResult into a true or false completion callback. The label summarises
 * the direction, the number of types and the fragment for logging.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class CacheSyncJob : CacheManagementJob() {
    private val TAG = ""
    private var syncDirection: SyncDirection? = null
    private var onProgress: (String) -> Unit = {}
    private var onComplete: (Boolean) -> Unit = {}
    private var syncTypes: List<CacheType> = emptyList()
    
    override suspend fun performCacheOperation(): CacheResult {
        var syncedItems = 0
        var failedTypes = 0
        
        AppLogger.d(TAG, "Syncing $syncDirection: ${syncTypes.joinToString()}")
        
        // Each type is tried separately. An exception in one type counts toward failedTypes, and
        // the loop moves on to the next type. Cancellation stops the sync.
        for (cacheType in syncTypes) {
            try {
                onProgress("Syncing ${cacheType}...")
                delay(800)
                // Random.nextInt with a range includes both ends, so each synced type adds 10 to
                // 50 items to syncedItems.
                syncedItems += Random.nextInt(10..50)
                AppLogger.d(TAG, "Synced $cacheType")
            } catch (e: CancellationException) {
                // CancellationException is a subclass of Exception, so without this rethrow the
                // general catch below would swallow the cancellation and count it as a failed
                // type.
                throw e
            } catch (e: Exception) {
                failedTypes++
                AppLogger.d(TAG, "Failed to sync $cacheType: ${e.message}")
            }
        }
        
        AppLogger.d(TAG, "Sync finished: $syncedItems items, $failedTypes failed types")
        
        // The order of the branches matters. With three types, one failure and 60 items,
        // failedTypes is 1, so the result is PartialSuccess(60, 61, ...). An empty syncTypes list
        // gives Success with 0 items.
        return when {
            failedTypes == 0 -> CacheResult.Success(
                "Cache sync completed: $syncedItems items"
            )
            syncedItems > 0 -> CacheResult.PartialSuccess(
                syncedItems,
                failedTypes + syncedItems,
                "Some cache types failed to sync"
            )
            else -> CacheResult.Error("Failed to sync any cache types")
        }
    }
    
    override fun handleResult(result: CacheResult) {
        AppLogger.d(TAG, "Handling cache sync result")
        
        // PartialSuccess reports true just like Success; only Error and any other variant report
        // false.
        when (result) {
            is CacheResult.Success -> onComplete(true)
            is CacheResult.PartialSuccess -> onComplete(true)
            else -> onComplete(false)
        }
    }
    
    override val label: String get() {
        return "CacheSync(direction=$syncDirection, types=${syncTypes.size}, fragment=$fragment)"
    }
}
