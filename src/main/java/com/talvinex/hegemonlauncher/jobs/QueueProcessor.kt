/*
 * Polls every 500 ms and calls manager.processQueue only while jobs are queued and running jobs
 * are below maxConcurrentJobs.
 */
package com.talvinex.hegemonlauncher.jobs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.startQueueProcessor(manager: UnifiedJobManager) {
    while (isActive) {
        if (manager.jobQueue.isNotEmpty() &&
            manager.runningJobsCount.get() < manager.maxConcurrentJobs
        ) {
            manager.processQueue()
        }
        delay(500)
    }
}
