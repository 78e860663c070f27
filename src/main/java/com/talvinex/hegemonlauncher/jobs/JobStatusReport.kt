package com.talvinex.hegemonlauncher.jobs

/**
 * Отчет о состоянии задач.
 */
data class JobStatusReport(
    private var timestamp: Long,
    private var totalJobsEnqueued: Int,
    private var totalJobsCompleted: Int,
    private var totalJobsFailed: Int,
    private var currentlyRunning: Int,
    private var currentlyPaused: Int,
    private var queueSize: Int,
    private var runningJobsByType: Map<JobType, Int>,
    private var completedJobsByResult: Map<String, Int>,
    private var averageExecutionTime: Long,
    private var memoryUsage: Long
)
