/*
 * Picks a random current cache size and a random removal count. If the size is already at or under
 * targetSizeMB it returns NoAction; otherwise it waits and returns a Success whose message carries
 * the removal count. handleResult turns each result into a CacheOptimizationResult for onComplete
 * and parses the count back out of that message, so the message wording and the parsing must stay
 * in step.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.random.nextInt

/**
 * Cache optimization job
 */
class CacheOptimizationJob(
    private val optimizationType: OptimizationType,
    private val targetSizeMB: Int = 100,
    private val onComplete: (CacheOptimizationResult) -> Unit
) : CacheManagementJob() {
    private val TAG = "CacheOptimizationJob"
    
    override suspend fun performCacheOperation(): CacheResult {
        AppLogger.d(TAG, "CacheOptimizationJob", "Optimizing cache: $optimizationType, target: ${targetSizeMB}MB")
        
        // Simulate cache optimization
        kotlinx.coroutines.delay(1000) // Simulate processing time
        
        // Simulate cache analysis
        val currentSize = kotlin.random.Random.nextInt(50..200) // Simulate 50-200MB
        val itemsRemoved = kotlin.random.Random.nextInt(10..100)
        // A byte count between 1048576 and 10485760 that is only logged, shown in whole megabytes
        // by integer division, so 5500000 bytes appears as 5MB.
        val spaceFreed = (1024 * 1024L..10 * 1024 * 1024L).random() // 1-10MB
        
        AppLogger.d(TAG, "CacheOptimizationJob", "Cache analysis: $currentSize MB, removing $itemsRemoved items")
        
        // Simulate optimization
        if (currentSize <= targetSizeMB) {
            // With the default target of 100, a drawn size of 80 returns here without the second
            // wait, while a size of 150 goes on to optimize.
            return CacheResult.NoAction()
        }
        
        kotlinx.coroutines.delay(2000) // Simulate optimization time
        
        AppLogger.d(TAG, "CacheOptimizationJob", "Optimization completed: $itemsRemoved items removed, ${spaceFreed / (1024 * 1024)}MB freed")
        
        return CacheResult.Success("Cache optimized: $itemsRemoved items removed")
    }
    
    override fun handleResult(result: CacheResult) {
        AppLogger.d(TAG, "CacheOptimizationJob", "Cache optimization finished")
        
        when (result) {
            is CacheResult.Success -> {
                // Parse items removed from message
                val itemsRemoved = result.message.substringAfter(": ")
                    .substringBefore(" items").toIntOrNull() ?: 0
                
                // The text between ": " and " items" is read as the count, so "Cache optimized: 42
                // items removed" reports 42; if that text cannot be parsed, the count falls back
                // to 0.
                onComplete(CacheOptimizationResult(
                    itemsRemoved,
                    targetSizeMB,
                    true
                ))
            }
            is CacheResult.NoAction -> {
                onComplete(CacheOptimizationResult(
                    0,
                    targetSizeMB,
                    true
                ))
            }
            else -> {
                // Reached by PartialSuccess, since Error never gets to handleResult; it reports
                // failure with zero items.
                onComplete(CacheOptimizationResult(
                    0,
                    targetSizeMB,
                    false
                ))
            }
        }
    }
    
    override val label: String get() {
        return "CacheOptimization(target=${targetSizeMB}MB, type=$optimizationType, fragment=$fragment)"
    }
}
