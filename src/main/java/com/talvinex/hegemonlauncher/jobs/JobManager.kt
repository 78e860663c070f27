package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Job manager that handles job queue, concurrency limits, and lifecycle management.
 */
class JobManager private constructor() {

    /**
     * Lazily created process-wide singleton; the private constructor forces all access through
     * getInstance.
     */
    companion object {
        @Volatile
        private var INSTANCE: JobManager? = null

        fun getInstance(): JobManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: JobManager().also { INSTANCE = it }
            }
        }
    }
    private val TAG = "JobManager"

    // Job priority queue - higher priority = processed first
    private val jobQueue = PriorityBlockingQueue<Job>(100, compareBy {
        // PriorityBlockingQueue polls the smallest value first, so CRITICAL (0) is taken before
        // LOW (3). Jobs of equal priority have no defined order.
        when (it.priority) {
            JobPriority.CRITICAL -> 0
            JobPriority.HIGH -> 1
            JobPriority.MEDIUM -> 2
            JobPriority.LOW -> 3
        }
    })

    // Currently running jobs
    private val runningJobs = ConcurrentHashMap<String, Job>()

    // Jobs waiting to be resumed
    private val pausedJobs = ConcurrentHashMap<String, Job>()

    // Completed jobs
    private val completedJobs = ConcurrentHashMap<String, JobResult>()

    // Job counters
    private val totalJobsEnqueued = AtomicInteger(0)
    private val totalJobsCompleted = AtomicInteger(0)
    private val totalJobsFailed = AtomicInteger(0)

    // Concurrency limits
    private var maxConcurrentJobs = 10
    /**
     * Types missing from this map are limited to one concurrent job by processJobQueue.
     */
    private var maxConcurrentJobsPerType = mapOf(
        JobType.NETWORK_REQUEST to 3,      // Limited concurrent network requests
        JobType.DATABASE_QUERY to 2,       // Limited concurrent DB queries
        JobType.CACHE_MANAGEMENT to 2,     // Limited concurrent cache operations
        JobType.BACKGROUND_SYNC to 1,      // One background sync at a time
        JobType.USER_INTERACTION to 5,     // More UI updates allowed
        JobType.FOCUS_ANIMATION to 2,      // Limited animations
        JobType.CONTENT_LOAD to 4,         // Parallel content loading
        JobType.CONTENT_REFRESH to 2,      // Limited concurrent refreshes
    )

    // Coroutine scopes for running jobs
    private val networkScope = CoroutineScope(AppDispatchers.IO + SupervisorJob())
    private val databaseScope = CoroutineScope(AppDispatchers.IO + SupervisorJob())
    private val cacheScope = CoroutineScope(AppDispatchers.Default + SupervisorJob())
    private val userInteractionScope = CoroutineScope(AppDispatchers.Main + SupervisorJob())
    private val backgroundScope = CoroutineScope(AppDispatchers.Default + SupervisorJob())

    // Channel for job commands
    private val jobChannel = Channel<JobCommand>(Channel.UNLIMITED)

    // Statistics flow
    private val _jobStats = MutableStateFlow(JobStats())
    val jobStats: StateFlow<JobStats> = _jobStats.asStateFlow()

    // Running jobs flow for observing
    private val _runningJobsFlow = MutableStateFlow<Map<String, Job>>(emptyMap())
    val runningJobsFlow: StateFlow<Map<String, Job>> = _runningJobsFlow.asStateFlow()

    /**
     * Commands are consumed by a single coroutine, so processJobQueue and the stats publishes it
     * triggers never overlap each other.
     */
    init {
        // Start job processor
        backgroundScope.launch {
            AppLogger.d(TAG, "Job processor started")
            for (command in jobChannel) {
                when (command) {
                    is JobCommand.ProcessQueue -> processJobQueue()
                    is JobCommand.UpdateStats -> publishJobStats()
                }
            }
        }

        // Periodic stats updates (every 5 seconds)
        backgroundScope.launch {
            // Runs until backgroundScope is cancelled; nothing here cancels it.
            while (true) {
                delay(5000L)
                jobChannel.send(JobCommand.UpdateStats.INSTANCE)
            }
        }
    }

    /**
     * Enqueues a new job.
     */
    suspend fun enqueueJob(job: Job): Boolean {
        return try {
            AppLogger.d(TAG, "Enqueuing job: type=${job.type}, priority=${job.priority}")

            // Check if job already exists (prevent duplicates)
            if (runningJobs.containsKey(job.id) || pausedJobs.containsKey(job.id) ||
                jobQueue.any { it.id == job.id }) {
                return false
            }

            jobQueue.offer(job)
            totalJobsEnqueued.incrementAndGet()

            // The channel is UNLIMITED, so this send never suspends; the job starts later on the
            // processor coroutine, not inside this call.
            jobChannel.send(JobCommand.ProcessQueue.INSTANCE)
            AppLogger.d(TAG, "Job enqueued: ${job.id}")
            publishJobStats()
            true
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to enqueue job: ${e.message}")
            false
        }
    }

    /**
     * Executes a job with concurrency controls.
     */
    private fun executeJob(job: Job) {
        AppLogger.d(TAG, "Executing job: type=${job.type}")

        // Mark as running
        job.start()
        runningJobs[job.id] = job
        // The job is recorded as running before it is launched, so the next queue pass counts it
        // against the global and per-type limits.
        updateRunningJobsFlow()

        // Launch job in appropriate scope
        val scope = when (job.type) {
            JobType.NETWORK_REQUEST -> networkScope
            JobType.DATABASE_QUERY -> databaseScope
            JobType.CACHE_MANAGEMENT -> cacheScope
            JobType.USER_INTERACTION -> userInteractionScope
            JobType.BACKGROUND_SYNC -> backgroundScope
            else -> backgroundScope
        }

        // Each scope uses a SupervisorJob, so one failing job does not cancel the other jobs in
        // the same scope. FOCUS_ANIMATION, CONTENT_LOAD and CONTENT_REFRESH fall through to
        // backgroundScope.
        scope.launch {
            try {
                val startTime = System.currentTimeMillis()
                AppLogger.d(TAG, "Starting job execution: ${job.type}")

                job.execute()

                // Wall-clock duration; a job that started at 1000 and finished at 1250 records
                // 250ms.
                val duration = System.currentTimeMillis() - startTime
                AppLogger.d(TAG, "Job completed in ${duration}ms: ${job.type}")

                job.state = JobState.COMPLETED
                runningJobs.remove(job.id)
                completedJobs[job.id] = JobResult.Success(jobId = job.id, executionTimeMs = duration)
                totalJobsCompleted.incrementAndGet()

            } catch (e: CancellationException) {
                // Cancellation is recorded as a result but increments neither the completed nor
                // the failed counter.
                AppLogger.d(TAG, "Job cancelled: ${job.type}")
                job.state = JobState.CANCELLED
                runningJobs.remove(job.id)
                completedJobs[job.id] = JobResult.Cancelled(job.id)
            } catch (e: Exception) {
                AppLogger.e(TAG, "Job failed: ${job.type} - ${e.message}")
                job.state = JobState.FAILED
                runningJobs.remove(job.id)
                completedJobs[job.id] = JobResult.Error(job.id, e.message ?: "Unknown error")
                totalJobsFailed.incrementAndGet()
            } finally {
                // Runs for success, cancellation and failure, so observers always see the job
                // leave the running map.
                job.clearCoroutineJob()
                updateRunningJobsFlow()
                publishJobStats()
                jobChannel.trySend(JobCommand.ProcessQueue.INSTANCE)
            }
        }
    }

    /**
     * Resumes a paused job.
     */
    suspend fun resumeJob(): Boolean {
        return try {
            AppLogger.d(TAG, "Resuming paused job")
            @Suppress("UNCHECKED_CAST")
            val pausedJob = pausedJobs.keys.firstOrNull()?.let { pausedJobs.remove(it) }
            if (pausedJob != null) {
                // A resumed job goes back through the queue, so it is subject to the same
                // concurrency limits as a new one.
                pausedJob.resume()
                jobQueue.offer(pausedJob)
                jobChannel.send(JobCommand.ProcessQueue.INSTANCE)
                AppLogger.d(TAG, "Resumed paused job")
                publishJobStats()
                true
            } else {
                false
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to resume job: ${e.message}")
            false
        }
    }

    /**
     * Processes the job queue.
     */
    private suspend fun processJobQueue() {
        try {
            // Check if we can start more jobs
            if (runningJobs.size >= maxConcurrentJobs) {
                AppLogger.d(TAG, "Max concurrent jobs reached: ${runningJobs.size}")
                return
            }

            // Get jobs sorted by priority
            val inspectedJobs = mutableSetOf<String>()
            var startedAny = false
            val blockedJobs = mutableListOf<Job>()

            // At most one job is started per pass; more passes are requested below while the queue
            // is non-empty.
            while (!jobQueue.isEmpty() && runningJobs.size < maxConcurrentJobs && !startedAny) {
                // Jobs blocked by their type limit are held aside and re-offered after the loop,
                // so poll does not return them again in this pass.
                val job = jobQueue.poll() ?: break

                // Avoid infinite loop
                if (inspectedJobs.contains(job.id)) {
                    AppLogger.d(TAG, "All queued jobs inspected")
                    break
                }
                inspectedJobs.add(job.id)

                // Check type-specific concurrency limits
                val currentTypeCount = runningJobs.values.count { it.type == job.type }

                val maxForType = maxConcurrentJobsPerType[job.type] ?: 1
                if (currentTypeCount >= maxForType) {
                    // Put back and continue
                    AppLogger.d(TAG, "Type limit reached for ${job.type}: $currentTypeCount")
                    // If nothing was started in this pass, no further pass is scheduled; the next
                    // enqueue, resume or job completion triggers one.
                    blockedJobs.add(job)
                    continue
                }

                // Execute the job
                executeJob(job)
                startedAny = true
            }

            blockedJobs.forEach { jobQueue.offer(it) }

            if (!jobQueue.isEmpty() && startedAny) {
                // Schedule another processing pass
                jobChannel.send(JobCommand.ProcessQueue.INSTANCE)
            }

        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to process job queue: ${e.message}")
        }
    }

    /**
     * Updates the running jobs flow.
     */
    private fun updateRunningJobsFlow() {
        // Publishes a snapshot copy, so later changes to runningJobs do not alter the value
        // observers already hold.
        _runningJobsFlow.value = runningJobs.toMap()
    }

    /**
     * Publishes job statistics.
     */
    private fun publishJobStats() {
        val stats = JobStats(
            totalJobsEnqueued.get(),
            totalJobsCompleted.get(),
            totalJobsFailed.get(),
            runningJobs.size,
            pausedJobs.size,
            jobQueue.size,
            completedJobs.size
        )
        _jobStats.value = stats
    }
}
