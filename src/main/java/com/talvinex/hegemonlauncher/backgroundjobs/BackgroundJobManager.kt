package com.talvinex.hegemonlauncher.backgroundjobs

import com.talvinex.hegemonlauncher.backgroundjobs.models.BackgroundJob
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobResult
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobType
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import java.util.PriorityQueue
import java.util.concurrent.ConcurrentHashMap

/**
 * Singleton manager that handles background job queuing and execution with priority-based scheduling.
 *
 * - Maintains a jobQueue sorted by priority (lower number = higher priority)
 * - Processes jobs via a coroutine-based loop on the IO dispatcher
 * - Enforces one_job_per_JobType concurrency - at most one active job per type
 * - Re-enqueues FAILURE results after retryDelayMs when the job can be retried
 *
 * Pending jobs are created from the registered factories and enqueued when their canRun() returns true.
 */

class BackgroundJobManager private constructor() {
    companion object {
        @Volatile
        private var instance: BackgroundJobManager? = null
        
        fun getInstance(): BackgroundJobManager {
            // Double-checked locking: @Volatile makes a published instance visible to other
            // threads, and the second null check inside the lock stops two threads from each
            // creating one.
            return instance ?: synchronized(this) {
                instance ?: BackgroundJobManager().also { instance = it }
            }
        }
    }
    
    private val logTag = "BackgroundJobManager"
    
    // Priority queue for pending jobs (lower priority number = higher priority)
    private val jobQueue = PriorityQueue<BackgroundJob>(compareBy { it.priority })
    
    // Active jobs currently executing (one_job_per_JobType concurrency)
    private val activeJobs = ConcurrentHashMap<JobType, BackgroundJob>()
    
    // Job factory callbacks for re-enqueueing jobs
    private val registeredJobs = LinkedHashMap<JobType, () -> BackgroundJob>()
    
    // Background scope for job processing
    private val jobScope = CoroutineScope(AppDispatchers.IO + SupervisorJob())
    
    @Volatile
    private var isProcessing = false
    private var isPaused = false

    /**
     * Register a job factory for re-enqueueing.
     * 
     * @param type The job type
     * @param factory Factory callback that creates a new job instance
     */
    fun registerJob(type: JobType, factory: () -> BackgroundJob) {
        registeredJobs[type] = factory
        AppLogger.i(logTag, "Registered job factory for type: $type")
    }

    /**
     * Enqueue a new job in the queue.
     * 
     * @param type The type of job to enqueue
     */
    fun enqueueJob(type: JobType) {
        //check if registered
        if (!registeredJobs.containsKey(type)) {
            AppLogger.w(logTag, "Job type $type is not registered")
            return
        }

        //check if job exists already in jobqueue or activeJobs

            if (activeJobs.containsKey(type)) {
                AppLogger.w(logTag, "Job $type is already active")
                return
            }
            
            // Check if already in queue
            var alreadyQueued = false
            synchronized(jobQueue) {
            if (jobQueue.isNotEmpty()) {
                val iterator = jobQueue.iterator()
                while (iterator.hasNext()) {
                    val job: BackgroundJob = iterator.next()
                    if (job.type == type) {
                        alreadyQueued = true
                        break
                    }
                }
            }
            }
            if (alreadyQueued) {
                AppLogger.w(logTag, "Job $type is already queued")
                return
            }

        //Create a new job instance
        val job: BackgroundJob = registeredJobs[type]!!.invoke()
        
        //insert into jobqueue sorted by priority
        synchronized(this.jobQueue) {
        this.jobQueue.offer(job)
        }
        AppLogger.i(logTag, "Enqueued job: $type with priority ${job.priority}")
        
        //start run if not running
        if (!this.isProcessing) {
            startProcessing()
        }


    return
    }

    /**
     * Pause the job queue temporarily.
     */
    fun pause() {
        this.isPaused = true
        AppLogger.i(logTag, "Job queue paused")
    }

    /**
     * Resume the queue, check all registered jobs and enqueue only those whose canRun() returns true.
     */
    fun checkAndEnqueuePendingJobs() {
        this.isPaused = false
        AppLogger.i(logTag, "Checking pending jobs (queue resumed)")

        // Check each registered job
        for ((type, factory) in this.registeredJobs) {
            // Skip if already active or queued
            if (this.activeJobs.containsKey(type)) {
                continue
            }

            // A type already waiting in the queue is not added a second time.
            var alreadyQueued = false
            synchronized(this.jobQueue) {
            if (this.jobQueue.isNotEmpty()) {
                val iterator = this.jobQueue.iterator()
                while (iterator.hasNext()) {
                    val job: BackgroundJob = iterator.next()
                    if (job.type == type) {
                        alreadyQueued = true
                        break
                    }
                }
            }
            }

            if (alreadyQueued) {
                continue
            }

            // Create job instance and check canRun()
            try {
                // A factory that throws is logged and skipped, and the remaining registered types
                // are still checked.
                val job: BackgroundJob = factory.invoke()
                AppLogger.i(logTag, "Created job instance for type: $type")
                
                // canRun() is evaluated in its own coroutine, so the job may be offered after this
                // method has returned. The processing loop is therefore also started from inside
                // that coroutine.
                this.jobScope.launch {
                    try {
                        val canRun: Boolean = job.canRun()
                        AppLogger.i(logTag, "Job $type canRun result: $canRun")
                        if (canRun) {
                            AppLogger.i(logTag, "Enqueued pending job: $type")
                            synchronized(jobQueue) {
                                this@BackgroundJobManager.jobQueue.offer(job)
                            }
                            if (!this@BackgroundJobManager.isProcessing) {
                                startProcessing()
                            }
                        } else {
                            AppLogger.i(logTag, "Skipping job $type - canRun returned false")
                        }
                    } catch (e: Exception) {
                        AppLogger.e(logTag, "Error checking canRun for job $type: ${e.message}")
                    }
                }
            } catch (e: Exception) {
                AppLogger.e(logTag, "Error creating job instance for type $type: ${e.message}")
            }
        }

        // Start processing if not already running
        if (!this.isProcessing && (this.jobQueue.isNotEmpty() || this.activeJobs.isNotEmpty())) {
            startProcessing()
        }
    }

    /**
     * Start the job processing loop.
     */
    fun startProcessing() {
        // If a loop is already running, this returns without launching a second one.
        val isProcessing: Boolean = synchronized(this.jobQueue) {
            this.isProcessing.also { this.isProcessing = true }
        }
        if (isProcessing) {
            return
        }

        AppLogger.i(logTag, "Starting job processing loop")

        this.jobScope.launch {
            // The loop keeps running while any job is active, even with an empty queue. It ends
            // only when both are empty, and then resets isProcessing so a later enqueue starts a
            // new loop.
            while (this@BackgroundJobManager.jobQueue.isNotEmpty() || this@BackgroundJobManager.activeJobs.isNotEmpty()) {
                //check if paused again
                if (this@BackgroundJobManager.isPaused) {
                    AppLogger.i(logTag, "Job processing paused, waiting...")
                    // While paused, the loop checks again every five seconds instead of ending.
                    // Queued jobs stay in place and isProcessing stays true.
                    delay(5000)
                    continue
                }

                val job: BackgroundJob? = synchronized(this@BackgroundJobManager.jobQueue) {
                    this@BackgroundJobManager.jobQueue.poll()
                }

                // Check if there's already an active job of the same type
                var currentJob = job

                if (currentJob != null) {
                    // Only one job per type may run at a time. A job whose type is busy is put
                    // back and tried again on a later pass.
                    if (!this@BackgroundJobManager.activeJobs.containsKey(currentJob.type)) {
                        this@BackgroundJobManager.launchJob(currentJob)
                    } else {
                        //Job of same type is already running. put this back into the queue
                        synchronized(this@BackgroundJobManager.jobQueue) {
                            this@BackgroundJobManager.jobQueue.offer(currentJob)
                        }
                    }
                }

                // Passes are one second apart, so at most one job starts per second.
                delay(1000)
            }

            val restart: Boolean = synchronized(this@BackgroundJobManager.jobQueue) {
                this@BackgroundJobManager.isProcessing = false
                this@BackgroundJobManager.jobQueue.isNotEmpty() || this@BackgroundJobManager.activeJobs.isNotEmpty()
            }
            AppLogger.i(logTag, "Job processing loop finished")
            if (restart) {
                this@BackgroundJobManager.startProcessing()
            }
        }
    }

    /**
     * Launch a single job and wait for its completion.
     */
    private fun launchJob(job: BackgroundJob) {
        // The job is marked active before its coroutine starts. The next loop pass then sees the
        // type as busy and never launches a second job of it.
        this.activeJobs[job.type] = job

        this.jobScope.launch {

            AppLogger.i(logTag, "Starting job: ${job::class.simpleName}")

            // The type is cleared before the result is handled, also when run() throws. During a
            // retry delay, the type is neither active nor queued, so enqueueJob or
            // checkAndEnqueuePendingJobs can add a fresh instance of it.
            val result: JobResult = try {
                job.run()
            } finally {
                this@BackgroundJobManager.activeJobs.remove(job.type)
            }

            when (result) {
                JobResult.FAILURE -> {
                    if (job.canRetry()) {
                        // the job can be restarted
                        AppLogger.w(logTag, "FAILURE for ${job::class.simpleName}")
                        // A retryDelayMs of zero or less makes delay return at once, so the job is
                        // re-offered right away.
                        delay(job.retryDelayMs)
                    } else {
                        // no retries left, abandon the job
                        AppLogger.w(
                            logTag,
                            "Job ${job::class.simpleName} failed and cannot be retried. abandon ${job::class.simpleName}"
                        )

                        return@launch
                    }
                }

                // PARTIAL_SUCCESS, like any result other than FAILURE, ends the job without
                // putting it back in the queue.
                JobResult.PARTIAL_SUCCESS -> {
                    AppLogger.i(logTag, "Job ${job::class.simpleName} completed: PARTIAL_SUCCESS")
                    return@launch
                }

                else -> {
                    // Log any other result
                    AppLogger.i(logTag, "Job ${job::class.simpleName} completed: $result")
                    return@launch
                }
            }

            // Reached only on a FAILURE whose job can still retry. The same instance goes back
            // into the queue after the delay; the factory is not called again.
            synchronized(this@BackgroundJobManager.jobQueue) {
                this@BackgroundJobManager.jobQueue.offer(job)
            }
            this@BackgroundJobManager.startProcessing()
        }
    }
}
