/*
 * Models a finished job's outcome as success, error or cancellation; sealing lets a when over
 * JobResult cover every case without an else branch.
 */
package com.talvinex.hegemonlauncher.jobs

/**
 * Job execution result types
 */
sealed class JobResult {
    data class Success(
        val jobId: String,
        val message: String = "Job completed successfully",
        val executionTimeMs: Long,
        val completedAt: Long = System.currentTimeMillis()
    ) : JobResult()
    
    /**
     * errorMessage may be null, and completedAt, as in every subclass, defaults to the
     * epoch-millisecond time when the result is built.
     */
    data class Error(
        val jobId: String,
        val errorMessage: String?,
        val completedAt: Long = System.currentTimeMillis()
    ) : JobResult()
    
    data class Cancelled(
        val jobId: String,
        val reason: String = "Job was cancelled",
        val completedAt: Long = System.currentTimeMillis()
    ) : JobResult()
}
