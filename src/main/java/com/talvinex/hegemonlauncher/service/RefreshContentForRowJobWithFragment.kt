/*
 * Wraps a ContentRefreshJob as a Job that carries its own fragment, priority, type and cancel and
 * pause flags. Running and labelling come from the wrapped job.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.jobs.ContentRefreshJob
import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType

/**
 * Job wrapper that adds fragment context to a ContentRefreshJob.
 */
class RefreshContentForRowJobWithFragment(
    private val job: ContentRefreshJob,
    override val canBeCancelled: Boolean,
    override val canBePaused: Boolean,
    override val fragment: String,
    override val priority: JobPriority,
    override val type: JobType
) : Job() {

    /**
     * Returns whatever the wrapped job's execute returns, unchanged.
     */
    override suspend fun execute(): Any? {
        // Delegate to the wrapped job
        return job.execute()
    }

    override val label: String
        get() = job.label
}
