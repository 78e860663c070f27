package com.talvinex.hegemonlauncher.jobs

/**
 * Job performance information for monitoring
 */
data class JobPerformanceInfo(
    val jobType: JobType,
    val averageExecutionTime: Long,
    val maxExecutionTime: Long,
    val completedCount: Int,
    val failureRate: Float
)
