package com.talvinex.hegemonlauncher.jobs

/**
 * Represents a performance snapshot
 */
data class PerformanceSnapshot(
    val timestamp: Long,
    val totalJobsEnqueued: Int,
    val totalJobsCompleted: Int,
    val totalJobsFailed: Int,
    val currentlyRunning: Int,
    val queueSize: Int,
    val scheduledJobs: Int,
    val memoryUsage: Long,
    val cpuUsage: Double,
    val averageExecutionTime: Long,
    val successRate: Float,
    val jobsByType: Map<JobType, Int>,
    val slowestJobs: List<JobPerformanceInfo>,
    val failedJobsLastHour: Int
)
