package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

/**
 * A cancellable and pausable unit of work.
 *
 * Jobs are immutable in their configuration (type, fragment, priority) but
 * mutable in their execution state (state, timestamps).
 */
abstract class Job {
    companion object {
        const val DEFAULT_MAX_RUNTIME_MS = 45_000L // 45 seconds default
    }

    /**
     * The associated fragment identifier.
     */
    abstract val fragment: String

    /**
     * The human-readable label for this job.
     */
    abstract val label: String

    /**
     * The priority of this job.
     */
    abstract val priority: JobPriority

    /**
     * The type of this job.
     */
    abstract val type: JobType

    /** Unique identifier for this job instance. */
    val id: String = java.util.UUID.randomUUID().toString()

    /** Time of creation (milliseconds). */
    val createdAt: Long = System.currentTimeMillis()

    /** Timestamp of when execution started. */
    var startedAt: Long = 0L

    /**
     * Indicates whether the job can be cancelled.
     *
     * @return true if the job can be cancelled, false otherwise.
     */
    open val canBeCancelled: Boolean = true

    /**
     * Indicates whether the job can be paused.
     *
     * @return true if the job can be paused, false otherwise.
     */
    open val canBePaused: Boolean = true

    // Internal state
    @Volatile
    private var _isCancelled: Boolean = false

    @Volatile
    private var _isPaused: Boolean = false

    /**
     * Indicates whether this job has been cancelled.
     * @return true if the job has been cancelled, false otherwise.
     */
    val isCancelled: Boolean
        get() = _isCancelled

    /**
     * Indicates whether this job is currently paused.
     */
    val isPaused: Boolean
        get() = _isPaused

    /**
     * The coroutine Job in which this job is running, if any.
     */
    var coroutineJob: kotlinx.coroutines.Job? = null

    /**
     * The maximum time (in milliseconds) this job is expected to take to complete.
     */
    open val maxRuntimeMs: Long = DEFAULT_MAX_RUNTIME_MS

    /**
     * Whether this job should survive performance-pressure-based cancellations.
     *
     * @return true if the job should be exempt from performance-based cancellation, false otherwise.
     */
    open val survivesPerformancePressure: Boolean = false

    /**
     * Current job state.
     */
    var state: JobState = JobState.PENDING

    /** Optional error message if the job failed. */
    var errorMessage: String? = null

    /**
     * Log tag for this job.
     */
    private val TAG = "Job"

    /** Pause the job. */
    fun pause() {
        if (!canBePaused) {
            AppLogger.w(TAG, "Attempted to pause non-pausable job: ${describe()}")
            return
        }
        AppLogger.d(TAG, "Pausing job: ${describe()}")
        // The flag is set even when the job is not running, so a pending job will block in
        // checkPause() once it starts.
        _isPaused = true
        if (isRunning()) {
            val previousState = state
            state = JobState.PAUSED
            AppLogger.d(TAG, "Job state changed: ${describe()} (transition=$previousState -> $state)")
        } else {
            AppLogger.v(TAG, "Job pause requested but not running: ${describe()}")
        }
    }

    /** Resume the job. */
    fun resume() {
        if (!canBePaused) {
            AppLogger.w(TAG, "Attempted to resume non-pausable job: ${describe()}")
            return
        }
        AppLogger.d(TAG, "Resuming job: ${describe()}")
        _isPaused = false
        // A resumed job reports PENDING, not RUNNING, until start() is called again.
        state = JobState.PENDING
    }

    /** Whether the job is cancellable and active, i.e., pending, running or paused. */
    fun isActive(): Boolean {
        // Non-cancellable jobs always report false, whatever their state.
        val active = canBeCancelled && (state == JobState.PENDING || state == JobState.RUNNING || state == JobState.PAUSED)
        AppLogger.v(TAG, "Job isActive=$active: ${describe()}")
        return active
    }

    /** Whether the job is pausable and running. */
    fun isRunning(): Boolean {
        // Non-pausable jobs always report false, even in RUNNING.
        val running = canBePaused && state == JobState.RUNNING
        AppLogger.v(TAG, "Job isRunning=$running: ${describe()}")
        return running
    }

    /** Cancels the job, transitioning to a non-active state. */
    open fun cancel() {
        if (!canBeCancelled) {
            AppLogger.w(TAG, "Attempted to cancel non-cancellable job: ${describe()}")
            return
        }
        AppLogger.d(TAG, "Cancel requested for job: ${describe()}")
        // Set before the coroutine is cancelled so that throwIfCancelled() already sees it.
        _isCancelled = true
        // The coroutine is cancelled even when the job is no longer active.
        coroutineJob?.cancel()
        if (isActive()) {
            val previousState = state
            state = JobState.CANCELLED
            AppLogger.d(TAG, "Job cancelled: ${describe()} (transition=$previousState -> $state)")
            when (previousState) {
                JobState.PENDING ->
                    AppLogger.v(TAG, "Cancelled pending job before execution")

                JobState.RUNNING -> {
                    val duration = System.currentTimeMillis() - startedAt
                    AppLogger.v(TAG, "Cancelled running job after ${duration}ms: ${describe()}")
                }

                JobState.PAUSED -> {
                    val duration = System.currentTimeMillis() - startedAt
                    AppLogger.v(TAG, "Cancelled paused job after ${duration}ms: ${describe()}")
                }

                else -> {
                    val duration = System.currentTimeMillis() - startedAt
                    AppLogger.v(TAG, "Cancelled job after ${duration}ms: ${describe()}")
                }
            }
            // Only active jobs lose their coroutine reference here. An inactive job keeps it,
            // though it has just been cancelled.
            clearCoroutineJob()
        } else {
            AppLogger.v(TAG, "Cancel called on inactive job: ${describe()}")
        }
    }

    /**
     * Hook for subclasses to perform actual work.
     * Implementations should periodically call [throwIfCancelled] for responsiveness.
     */
    abstract suspend fun execute(): Any?

    /** Whether the job has completed, failed, or been cancelled. */
    fun isFinished(): Boolean {
        // A non-cancellable PENDING or RUNNING job is neither active nor finished.
        val finished = state == JobState.COMPLETED || state == JobState.FAILED || state == JobState.CANCELLED
        AppLogger.v(TAG, "Job isFinished=$finished: ${describe()}")
        return finished
    }

    /**
     * Marks the job as running.
     */
    fun start() {
        // There is no guard here, so any state, including CANCELLED, is overwritten and startedAt
        // is reset.
        val previousState = state
        state = JobState.RUNNING
        startedAt = System.currentTimeMillis()
        AppLogger.d(TAG, "Job started: ${describe()} (transition=$previousState -> $state)")
    }

    /**
     * Cancels and clears the job's coroutine.
     */
    open fun clearCoroutineJob() {
        AppLogger.v(TAG, "Clearing coroutine Job for: ${describe()}")
        coroutineJob?.cancel()
        coroutineJob = null
    }

    /**
     * Throws [CancellationException] if the job has been cancelled.
     * Call this periodically in long-running operations to respond to cancellation requests.
     */
    fun throwIfCancelled() {
        if (_isCancelled) {
            throw CancellationException("Job was cancelled: ${describe()}")
        }
    }

    /**
     * Suspends while the job is paused and not cancelled, polling every 100 ms,
     * then throws if the job has been cancelled.
     */
    suspend fun checkPause() {
        // Cancellation also ends this loop, so cancel() frees a paused job within about 100 ms and
        // the next line throws.
        while (_isPaused && !_isCancelled) {
            delay(100)
        }
        // Check cancellation immediately after resuming from pause
        throwIfCancelled()
    }

    /**
     * Checks cancellation first, then waits out any pause, then runs. Both handlers rethrow, so
     * this method never sets COMPLETED or FAILED. The CancellationException handler must come
     * first: it is a subclass of Exception and would otherwise be logged as a failure.
     */
    internal suspend fun executeWithStateChecks() {
        try {
            throwIfCancelled()
            checkPause()
            execute()
        } catch (e: CancellationException) {
            AppLogger.v(TAG, "Job cancelled during execution: ${describe()}")
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "Job execution failed: ${describe()} - ${e.message}", e)
            throw e
        }
    }

    /**
     * Returns a human-readable description of this job.
     * @return the job description.
     */
    fun describe(): String {
        // take(8) keeps the first group of the UUID, its first 8 hex digits.
        return "${type.name}(id=${id.take(8)}, state=$state, fragment=$fragment, priority=$priority)"
    }

    override fun toString(): String = describe()
}
