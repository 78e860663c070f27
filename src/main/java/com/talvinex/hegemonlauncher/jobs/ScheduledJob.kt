package com.talvinex.hegemonlauncher.jobs

/**
 * Represents a scheduled job
 */
data class ScheduledJob(
    val id: String,
    val job: Job,
    val nextExecutionTime: Long,
    val type: ScheduleType,
    val parentScheduleId: String?
)
