package com.talvinex.hegemonlauncher.jobs

import kotlinx.coroutines.delay

private suspend fun UnifiedJobManager.requeueDeferredJobsStaggered() {
        delay(500)

        // Move deferred jobs back to the queue one by one
        val deferredJobsList = deferredJobs.values.toList()
        for ((index, job) in deferredJobsList.withIndex()) {
            // Delays add up, so the third job (index 2) is queued 0 + 100 + 200 = 300 ms after the
            // first.
            delay(index * 100L) // Stagger job executions

            deferredJobs.remove(job.id)
            activeJobs[job.id] = job
            jobQueue.offer(job)

            if (index == 0) { // Start queue processing with the first job
                processQueue()
            }
        }
    }
