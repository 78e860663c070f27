/*
 * Runs one API call per execute and turns its ApiResult into either a success callback or a thrown
 * exception. Subclasses supply performApiCall and onSuccess. The final execute times the call and
 * passes a Success to onSuccess. It converts Error, NetworkError and Timeout into plain Exceptions
 * carrying the result's text, which the outer catch logs and rethrows.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Specialized job type for API calls.
 * 
 * Provides error categorization: errors, network errors and
 * timeouts are turned into exceptions.
 */
abstract class ApiCallJob : Job() {
    
    abstract override val priority: JobPriority
    abstract override val type: JobType
    abstract override val fragment: String
    abstract override val canBeCancelled: Boolean
    abstract override val canBePaused: Boolean
    abstract override val label: String
    
    /**
     * Timeout for this API call.
     */
    protected open val timeoutMs: Long = 30_000
    
    /**
     * Perform the actual API call.
     */
    abstract suspend fun performApiCall(): ApiResult<*>
    
    /**
     * Handle successful API response.
     */
    abstract fun onSuccess(result: ApiResult.Success<*>?)
    
    final override suspend fun execute() {
        AppLogger.d(TAG) { "$label: Starting API call" }
        try {
            val startTime = System.currentTimeMillis()
            AppLogger.d(TAG) { "$label: Calling API" }
            
            val result = performApiCall()
            val duration = System.currentTimeMillis() - startTime
            AppLogger.d(TAG) { "$label: API call completed in ${duration}ms" }
            
            // The when covers all four ApiResult subclasses, and only Success returns normally. So
            // execute completes without error only once onSuccess has returned.
            when (result) {
                is ApiResult.Success -> {
                    AppLogger.d(TAG) { "$label: API call successful" }
                    onSuccess(result)
                }
                is ApiResult.Error -> {
                    AppLogger.e(TAG) { "$label: API call failed: ${result.message}" }
                    // Only the message reaches the exception; an Error's code is left out.
                    throw Exception("API call failed: ${result.message}")
                }
                is ApiResult.NetworkError -> {
                    AppLogger.e(TAG) { "$label: Network error: ${result.message}" }
                    throw Exception("Network error: ${result.message}")
                }
                // Timeout is a single object, so it is matched by equality rather than with is.
                ApiResult.Timeout -> {
                    AppLogger.e(TAG) { "$label: API call timeout after ${timeoutMs}ms" }
                    throw Exception("API call timeout")
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by the branches above are logged here a second time before being
            // rethrown.
            AppLogger.e(TAG) { "$label: API call error: ${e.message}" }
            throw e
        }
    }
    
    override fun clearCoroutineJob() {
        // The parent cleanup runs first; this override only adds a log line.
        super.clearCoroutineJob()
        AppLogger.d(TAG) { "$label: Cleaned up API call" }
    }
    
    companion object {
        private const val TAG = "ApiCallJob"
    }
}
