package com.talvinex.hegemonlauncher.backgroundjobs.utils

import com.talvinex.hegemonlauncher.backgroundjobs.JobManagerStatus

/**
 * Statut du scheduler pour le debugging.
 */
data class SchedulerStatus(
    var isUserActive: Boolean,
    var timeSinceLastActivity: Long,
    var jobManagerStatus: JobManagerStatus
)
