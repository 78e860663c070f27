package com.talvinex.hegemonlauncher.jobs

/**
 * Represents a scheduled job info
 */
data class ScheduledJobInfo(
    var id: String,
    var jobId: String,
    var type: ScheduleType,
    var nextExecutionTime: Long,
    var status: ScheduledJobStatus,
    var executionCount: Int,
    var maxExecutions: Int
)
