package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Subclasses supply executeQuery and handleResult. This class decides whether a result is handled
 * or turned into a failure.
 */
abstract class DatabaseQueryJob : Job() {
    private val TAG = ""
    private var type: JobType? = null
    private var priority: JobPriority? = null
    private var fragmentId: String? = null
    private var timeoutMs: Long = 0
    private var canBePaused: Boolean = false
    private var canBeCancelled: Boolean = false
    
    override suspend fun execute() {
        AppLogger.d(TAG, "Executing database query: ${getLabel()}")
        
        try {
            val startTime = System.currentTimeMillis()
            AppLogger.d(TAG, "Starting query: ${getLabel()}")
            val result = executeQuery()
            // The elapsed time covers executeQuery alone, not handleResult, and is only logged.
            val executionTime = System.currentTimeMillis() - startTime
            AppLogger.d(TAG, "Query finished in ${executionTime}ms: ${getLabel()}")
            
            // Only Success and Empty reach handleResult. Error and Timeout become exceptions, so
            // the caller sees the job fail.
            when (result) {
                is DatabaseResult.Success -> {
                    AppLogger.d(TAG, "Query succeeded: ${getLabel()}")
                    handleResult(result)
                }
                is DatabaseResult.Error -> {
                    AppLogger.d(TAG, "Query failed: ${getLabel()}")
                    throw Exception("Database query failed: ${result.message}")
                }
                is DatabaseResult.Empty -> {
                    AppLogger.d(TAG, "Query returned no data: ${getLabel()}")
                    handleResult(result)
                }
                is DatabaseResult.Timeout -> {
                    AppLogger.d(TAG, "Query timed out: ${getLabel()}")
                    throw Exception("Database query timeout")
                }
            }
        } catch (e: Exception) {
            // Exceptions are only logged here and rethrown unchanged. This includes those from
            // executeQuery, handleResult and the Error or Timeout branches.
            AppLogger.d(TAG, "Database query error in ${getLabel()}: ${e.message}")
            throw e
        }
    }
    
    abstract suspend fun executeQuery(): DatabaseResult<*>
    
    abstract fun handleResult(result: DatabaseResult<*>)
    
    override val fragment: String get() {
        return fragmentId
    }
    
    override val priority: JobPriority get() {
        return priority
    }
    
    override val type: JobType get() {
        return type
    }
    
    override fun isCancellable(): Boolean {
        return canBeCancelled
    }
    
    override fun isPausable(): Boolean {
        return canBePaused
    }
    
    override fun cancel() {
        super.cancel()
        AppLogger.d(TAG, "Database query job cancelled: ${getLabel()}")
    }
}
