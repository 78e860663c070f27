/*
 * Runs cache jobs by a fixed pattern: execute times the subclass's performCacheOperation and then
 * routes the CacheResult. Success, PartialSuccess and NoAction all go to the subclass's
 * handleResult, so subclasses must tell these cases apart themselves. An Error is turned into a
 * thrown exception. Every job of this kind reports low priority and the "settings" fragment, and
 * can be cancelled but not paused.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Base class for cache management jobs
 */
abstract class CacheManagementJob : Job() {
    private val TAG = "CacheManagementJob"

    override val type: JobType get() = JobType.CACHE_MANAGEMENT
    override val canBeCancelled: Boolean = true
    override val priority: JobPriority get() = JobPriority.LOW
    override val fragment: String get() = "settings"
    override val canBePaused: Boolean = false
    override val maxRuntimeMs: Long = 300000L // 5 minutes default
    
    override suspend fun execute() {
        AppLogger.d(TAG, "CacheManagementJob", "Starting cache management: $label")
        
        try {
            val startTime = System.currentTimeMillis()
            
            AppLogger.d(TAG, "CacheManagementJob", "Performing cache operation: $label")
            val result = performCacheOperation()
            
            // The measured duration covers only performCacheOperation, not the handling of its
            // result.
            val duration = System.currentTimeMillis() - startTime
            AppLogger.d(TAG, "CacheManagementJob", "Cache management completed in ${duration}ms: $label")
            
            when (result) {
                is CacheResult.Success -> {
                    AppLogger.d(TAG, "CacheManagementJob", "Cache operation successful: $label")
                    handleResult(result)
                }
                is CacheResult.Error -> {
                    AppLogger.e(TAG, "CacheManagementJob", "Cache operation failed for $label: ${result.message}")
                    // Because an Error becomes an exception, handleResult is never called for it;
                    // the outer catch logs the exception again and rethrows it.
                    throw Exception("Cache operation failed: ${result.message}")
                }
                is CacheResult.PartialSuccess -> {
                    AppLogger.w(TAG, "CacheManagementJob", "Partial success for $label: ${result.successCount}/${result.totalCount}")
                    handleResult(result)
                }
                is CacheResult.NoAction -> {
                    AppLogger.d(TAG, "CacheManagementJob", "No action needed: $label")
                    handleResult(result)
                }
            }
            
        } catch (e: Exception) {
            AppLogger.e(TAG, "CacheManagementJob", "Cache management failed: $label", e)
            // Rethrowing after logging lets the caller of execute see the failure; exceptions from
            // performCacheOperation and from handleResult both take this path.
            throw e
        }
    }
    
    abstract suspend fun performCacheOperation(): CacheResult
    abstract fun handleResult(result: CacheResult)
    
    override fun clearCoroutineJob() {
        super.clearCoroutineJob()
        AppLogger.d(TAG, "CacheManagementJob", "Cleared coroutine job for: $label")
    }
}
