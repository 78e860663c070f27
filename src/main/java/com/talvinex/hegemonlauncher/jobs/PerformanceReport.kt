package com.talvinex.hegemonlauncher.jobs

/**
 * Represents a performance report
 */
data class PerformanceReport(
    var timestamp: Long,
    var totalJobsProcessed: Int,
    var successRate: Float,
    var averageExecutionTime: Long,
    var memoryUsage: Long,
    var queueSize: Int,
    var scheduledJobs: Int,
    var activeAlerts: Int,
    var jobsByType: Map<JobType, Int>,
    var slowestJobs: List<JobPerformanceInfo>,
    var recentFailures: Int,
    var performanceTrend: PerformanceTrend
)
