package com.talvinex.hegemonlauncher.backgroundjobs

import com.talvinex.hegemonlauncher.backgroundjobs.models.JobType

/**
 * Status information about the background job manager.
 */
data class JobManagerStatus(
    val isProcessing: Boolean,
    val isPaused: Boolean,
    val queueSize: Int,
    val activeJobsCount: Int,
    val activeJobTypes: List<JobType>
)
