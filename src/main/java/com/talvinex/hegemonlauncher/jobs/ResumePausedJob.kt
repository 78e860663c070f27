package com.talvinex.hegemonlauncher.jobs

import kotlinx.coroutines.delay

/**
 * Resume a paused job individually with staggered timing
 */
private suspend fun UnifiedJobManager.resumePausedJob(jobDelay: Long, index: Int, deferredJobsList: List<Job>, job: Job) {
                // The caller supplies jobDelay, so the spacing between resumed jobs is set there.
                delay(jobDelay) // Stagger resumption

                // Return job to active state and add back to queue
                activeJobs[job.id] = job
                jobQueue.offer(job)

                // Start queue processing with the first resumed job
                if (index == 0) {
                    // Only the first resumed job triggers processQueue. Later ones are just
                    // enqueued.
                    processQueue()
                }
            }
