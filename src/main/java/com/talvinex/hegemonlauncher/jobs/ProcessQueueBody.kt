package com.talvinex.hegemonlauncher.jobs

import kotlinx.coroutines.delay

private suspend fun UnifiedJobManager.processQueueBody() {
        try {
            // If transition is active, only allow critical jobs
            if (isTransitionActive.get()) {
                // Only the first CRITICAL job in queue order is considered. If it is not PENDING,
                // nothing runs this pass.
                val criticalJobs = jobQueue.filter { it.priority == JobPriority.CRITICAL }.firstOrNull()
                if (criticalJobs != null && criticalJobs.state == JobState.PENDING) {
                    // Execute critical job immediately
                    if (runningJobsCount.get() < 2) { // Allow side-by-side execution only for critical jobs
                        executeJob(criticalJobs)
                        jobQueue.remove(criticalJobs)
                    }
                }
                return // Do not process other jobs during transition
            }

            var processed = 0
            val maxJobsPerBatch = if (isTransitionActive.get()) 1 else 3 // Process fewer jobs at once if transition is active

            while (jobQueue.isNotEmpty() &&
                   runningJobsCount.get() < maxConcurrentJobs &&
                   processed < maxJobsPerBatch) {

                // A polled job that is not PENDING is dropped and does not count toward the batch.
                val job = jobQueue.poll()
                if (job != null && job.state == JobState.PENDING) {
                    executeJob(job)
                    processed++

                    // Add slight delay between jobs of a batch to keep the UI responsive
                    if (processed < maxJobsPerBatch && jobQueue.isNotEmpty()) {
                        delay(16) // Approximately one frame at 60fps
                    }
                }
            }
        } finally {
            // Cleared even when executeJob throws or the coroutine is cancelled, so the flag never
            // stays set.
            isProcessingQueue.set(false)
        }
    }
