/*
 * Provides a base job for database work. The execute method times the subclass's executeQuery,
 * logs the duration and branches on the DatabaseResult variant. Success and Empty go to the
 * subclass's handleResult, while Error and Timeout become exceptions. The surrounding catch logs
 * any failure, including the ones thrown here, and rethrows it so the caller of execute sees it.
 * Type, priority and fragment come from fields whose defaults are DATABASE_QUERY, MEDIUM and no
 * fragment id.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppLogger

abstract class DatabaseQueryJob : Job() {
    private val TAG = ""
    private var jobType: JobType = JobType.DATABASE_QUERY
    private var jobPriority: JobPriority = JobPriority.MEDIUM
    protected var fragmentId: String? = null
    private var timeoutMs: Long = 0
    override var canBePaused: Boolean = false
    override var canBeCancelled: Boolean = false
    
    override suspend fun execute() {
        AppLogger.d(TAG, "Executing database query: $label")
        
        try {
            val startTime = System.currentTimeMillis()
            AppLogger.d(TAG, "Starting query: $label")
            val result = executeQuery()
            val executionTime = System.currentTimeMillis() - startTime
            AppLogger.d(TAG, "Query finished in ${executionTime}ms: $label")
            
            // This is the only place handleResult is called, and only for Success and Empty, so
            // implementations never receive Error or Timeout from execute.
            when (result) {
                is DatabaseResult.Success -> {
                    AppLogger.d(TAG, "Query succeeded: $label")
                    handleResult(result)
                }
                is DatabaseResult.Error -> {
                    AppLogger.d(TAG, "Query failed: $label")
                    throw Exception("Database query failed: ${result.message}")
                }
                is DatabaseResult.Empty -> {
                    AppLogger.d(TAG, "Query returned no data: $label")
                    handleResult(result)
                }
                is DatabaseResult.Timeout -> {
                    AppLogger.d(TAG, "Query timed out: $label")
                    throw Exception("Database query timeout")
                }
            }
        } catch (e: Exception) {
            AppLogger.d(TAG, "Database query error in $label: ${e.message}")
            throw e
        }
    }
    
    abstract suspend fun executeQuery(): DatabaseResult<*>
    
    abstract fun handleResult(result: DatabaseResult<*>)
    
    override val fragment: String get() {
        return fragmentId ?: ""
    }
    
    override val priority: JobPriority get() {
        return jobPriority
    }
    
    override val type: JobType get() {
        return jobType
    }
    
    fun isCancellable(): Boolean {
        return canBeCancelled
    }
    
    fun isPausable(): Boolean {
        return canBePaused
    }
    
    override fun cancel() {
        // The parent's cancel runs first, so this log line is written only after that call
        // returns.
        super.cancel()
        AppLogger.d(TAG, "Database query job cancelled: $label")
    }
}
