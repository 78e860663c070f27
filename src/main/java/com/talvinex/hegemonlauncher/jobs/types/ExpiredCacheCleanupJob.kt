/*
 * For each listed cache type, waits, picks a random byte count and item count, and adds them to
 * running totals. A failure on one type is logged and the remaining types continue, while
 * cancellation propagates. The total goes out as a KB figure inside a success message.
 * handleResult parses that figure back out and calls onComplete with a byte count.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlin.random.Random
import kotlin.random.nextInt

/**
 * Expired cache cleanup job
 * Stub implementation
 */
class ExpiredCacheCleanupJob(
    private val maxAgeHours: Int = 24,
    private val cacheTypes: List<CacheType>,
    private val onComplete: (bytesFreed: Long) -> Unit
) : CacheManagementJob() {
    private val TAG = "ExpiredCacheCleanupJob"

    override suspend fun performCacheOperation(): CacheResult {
        AppLogger.d("ExpiredCacheCleanupJob", "Cleaning up expired caches (older than $maxAgeHours hours) for types: ${cacheTypes.joinToString()}")

        var totalFreed = 0L
        var totalItems = 0

        cacheTypes.forEach { type ->
            try {
                AppLogger.d("ExpiredCacheCleanupJob", "Cleaning expired cache type: $type")

                // Simulate cleanup
                delay(500)
                // The range is inclusive, from 1 KB to 1 MB per type.
                val freed = (1024L..1024L * 1024).random()
                // The range is inclusive, so 5 to 50 items.
                val items = Random.nextInt(5..50)

                totalFreed += freed
                totalItems += items

                AppLogger.d(TAG, "Cleaned $type: ${freed / 1024} KB freed, $items items removed")

            } catch (e: CancellationException) {
                // The cancellation is rethrown so that the generic Exception catch below does not
                // swallow it and keep looping.
                throw e
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to clean cache type $type: ${e.message}")
            }
        }

        AppLogger.d("ExpiredCacheCleanupJob", "Cache cleanup completed: ${totalFreed / 1024} KB freed in $totalItems items")
        // handleResult parses this exact text, ": <n>KB", so changing the wording changes the
        // reported bytes.
        return CacheResult.Success("Cache cleanup completed: ${totalFreed / 1024}KB freed")
    }

    override fun handleResult(result: CacheResult) {
        AppLogger.d("ExpiredCacheCleanupJob", "Expired cache cleanup result: $result")

        // Call completion callback
        if (result is CacheResult.Success) {
            // For example, "Cache cleanup completed: 1536KB freed" yields "1536" and then
            // onComplete(1572864). Bytes lost to the integer division by 1024 are not recovered,
            // and text that cannot be parsed gives 0.
            val freedKb = result.message.substringAfter(": ").substringBefore("KB").toLongOrNull() ?: 0
            onComplete(freedKb * 1024)
        } else {
            // Any result other than Success still calls the callback, with zero bytes.
            onComplete(0)
        }
    }

    override val label: String get() = "ExpiredCacheCleanup(maxAge=${maxAgeHours}h, types=${cacheTypes.size}, fragment=$fragment)"
}
