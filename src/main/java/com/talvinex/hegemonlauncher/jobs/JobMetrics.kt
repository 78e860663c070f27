package com.talvinex.hegemonlauncher.jobs

/**
 * Aggregated metrics for a specific job type.
 */
data class JobMetrics(
    val jobType: JobType,
    var startedCount: Int = 0,
    var completedCount: Int = 0,
    var failedCount: Int = 0,
    var cancelledCount: Int = 0,

    var totalExecutionTime: Long = 0L,
    var averageExecutionTime: Long = 0L,
    var minExecutionTime: Long = 0L,
    var maxExecutionTime: Long = 0L,

    /** Most recent job execution time. */
    var currentExecutionTime: Long = 0L,

    var failureRate: Float = 0f,

    private var lastStartTime: Long = 0L,

    /** Recent job failure times. */
    val recentFailures: MutableList<Long> = mutableListOf()
)
