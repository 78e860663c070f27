/*
 * Describes a repeating job as immutable data (template, interval, next run time and execution
 * counts), so progress is recorded by building a new instance through the companion's
 * withProgress.
 */
package com.talvinex.hegemonlauncher.jobs

import kotlin.time.Duration

/**
 * Represents a recurring job
 */
data class RecurringJob(
    val id: String,
    val jobTemplate: Job,
    val interval: Duration,
    val nextExecutionTime: Long,
    val maxExecutions: Int,
    val executionCount: Int
) {
    companion object {
        /**
         * Create a new recurring job with updated progress
         */
        @JvmStatic
        fun withProgress(
            job: RecurringJob,
            nextExecutionTime: Long,
            executionCount: Int
        ): RecurringJob = RecurringJob(
            id = job.id,
            jobTemplate = job.jobTemplate,
            interval = job.interval,
            nextExecutionTime = nextExecutionTime,
            maxExecutions = job.maxExecutions,
            executionCount = executionCount
        )
    }
}
