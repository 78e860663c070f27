/*
 * Runs one process-wide scheduler for coroutine jobs on the main dispatcher. scheduleJob filters a
 * job, registers it and queues it. processQueue drains the priority queue up to maxConcurrentJobs,
 * and executeJob launches each job and sends its outcome to completion, cancellation or failure
 * handling. activeJobs, completedJobs, jobQueue, deferredJobs and runningJobsCount are shared
 * state that these paths, the transition-mode methods and the periodic performCleanup all change.
 * Transition mode caps concurrency at 1 and parks other jobs until exitTransitionMode reschedules
 * them. Animation and content jobs produce typed JobEvents, which go to a listener for each
 * fragment or are buffered until it registers.
 */
package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bumptech.glide.Glide
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.jobs.animation.TransitionAnimationJob
import com.talvinex.hegemonlauncher.jobs.performance.AdaptiveAnimationController
import com.talvinex.hegemonlauncher.jobs.performance.PerformanceMonitor
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.LocalNotificationService
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayManager
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * UnifiedJobManager schedules and executes coroutine jobs for animations, content loading,
 * listener callbacks, and cleanup.
 */
class UnifiedJobManager private constructor() : PerformanceMonitor.PerformanceListener, CoroutineScope {
    
    private val TAG = "UnifiedJobManager"
    internal val tag: String get() = TAG
    
    private val supervisorJob = SupervisorJob()

    /**
     * Every launch in this class runs on the main thread under supervisorJob, so job.execute()
     * also starts there; a failing child coroutine does not cancel its siblings or the scope.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + supervisorJob
    
    /**
     * Set by scheduleJob for a SCREEN_TRANSITION job or by startTransition, and cleared by
     * exitTransitionMode; it is only read for logging.
     */
    private var activeTransitionId: String? = null

    /**
     * Holds jobs that are queued, running or paused; processQueue skips any queued job whose id is
     * no longer here, so removing an entry is how a waiting job is dropped.
     */
    internal val activeJobs = ConcurrentHashMap<String, Job>()
    /**
     * History of COMPLETED and FAILED jobs that getJobStats reads; trimCompletedJobs and
     * performCleanup keep it near MAX_COMPLETED_JOBS by dropping the oldest by createdAt.
     */
    internal val completedJobs = ConcurrentHashMap<String, Job>()
    
    /**
     * Ordered by ascending priority.value, so the job with the smallest value is polled first; 50
     * is only the initial capacity and the queue grows past it.
     */
    internal val jobQueue = PriorityBlockingQueue(50, compareBy<Job> { it.priority.value })
    /**
     * Guard that lets only one drain coroutine from processQueue run at a time.
     */
    internal val isProcessingQueue = AtomicBoolean(false)
    
    /**
     * Normally 4; enterTransitionMode and a CRITICAL performance level drop it to 1, and
     * exitTransitionMode, onPerformanceRecovered, leaving CRITICAL and panic cleanup set it back
     * to 4.
     */
    @Volatile
    internal var maxConcurrentJobs = 4
    /**
     * Incremented by executeJob before launch and decremented in that coroutine's finally block;
     * performCleanup recounts it when it drifts from the real number of running jobs.
     */
    internal val runningJobsCount = AtomicInteger(0)
    
    /**
     * One listener per fragment id; registering again under the same id replaces the earlier
     * listener.
     */
    internal val jobEventListeners = ConcurrentHashMap<String, (JobEvent) -> Unit>()
    /**
     * Events that arrive before a listener registers (orphan events),
     * grouped by fragment and keyed by event detail.
     */
    private val pendingEvents = ConcurrentHashMap<String, ConcurrentHashMap<String, JobEvent>>()
    
    // Performance monitoring
    private var performanceMonitor: PerformanceMonitor? = null
    /**
     * Set once by the first onActivityCreated callback, so setupMonitoring runs only once per
     * process.
     */
    internal val isMonitorInitialized = AtomicBoolean(false)
    internal val adaptiveController = AdaptiveAnimationController()
    
    // Jobs deferred while a transition is active
    internal val deferredJobs = ConcurrentHashMap<String, Job>()
    /**
     * Set by initializePerformanceMonitoring; while it is null, panic cleanup skips releaseMemory
     * and the Glide clear.
     */
    internal var applicationContext: Context? = null
    /**
     * While true, scheduleJob and processQueue send non-transition, non-critical jobs to
     * deferredJobs instead of running them.
     */
    internal val isTransitionActive = AtomicBoolean(false)
    
    // Periodic maintenance
    private var cleanupJob: kotlinx.coroutines.Job? = null
    
    companion object {
        /**
         * Cap on completedJobs before trimCompletedJobs or performCleanup removes the oldest
         * entries.
         */
        private const val MAX_COMPLETED_JOBS = 50
        /**
         * Number of COMPLETED jobs performCleanup lets stay in activeJobs before moving the oldest
         * into completedJobs.
         */
        private const val MAX_COMPLETED_JOBS_IN_ACTIVE = 10
        private const val PERFORMANCE_CHECK_INTERVAL_MS = 30000L
        private const val UI_READINESS_CHECK_DELAY_MS = 500L
        private const val UI_READINESS_MAX_ATTEMPTS = 10

        @Volatile
        private var INSTANCE: UnifiedJobManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once INSTANCE is set, and the
         * second check inside synchronized stops two threads from each building a manager.
         */
        fun getInstance(): UnifiedJobManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: UnifiedJobManager().also { INSTANCE = it }
            }
        }
    }

    /**
     * Classification of a screen transition job by its fragment name.
     */
    enum class TransitionType {
        INTERNAL_HOMESCREEN,
        EXTERNAL_NAVIGATION,
        UNKNOWN
    }

    /**
     * performCleanup() - periodic maintenance: cancels stuck jobs, corrects the running count,
     * trims completed jobs and flushes all job state under critical memory pressure.
     *
     * @return true if anything was changed.
     */
    internal fun performCleanup(): Boolean {
        // Becomes true when any step changes state, so callers can tell whether a pass did work.
        var didSomething = false

        // 1. Cancel any stuck jobs
        val stuckJobs = activeJobs.values.filter { job ->
            job.state == JobState.RUNNING &&
            job.startedAt > 0 &&
            System.currentTimeMillis() - job.startedAt > job.maxRuntimeMs
        }
        // A job is stuck when it is RUNNING, has a start time and has run longer than its own
        // maxRuntimeMs; for example, a job started 70 s ago with a 60 s limit qualifies.
        if (stuckJobs.isNotEmpty()) {
            AppLogger.w(TAG, "Performing cleanup of ${stuckJobs.size} stuck or orphaned jobs")
            stuckJobs.forEach { job ->
                try {
                    // Cancelling the coroutine makes executeJob's catch and finally run later, and
                    // that finally decrements runningJobsCount for the job.
                    job.coroutineJob?.cancel()
                    job.state = JobState.CANCELLED
                    job.errorMessage = "Cleanup - stuck for too long"
                    activeJobs.remove(job.id)
                    // A job with no coroutine has no finally block to decrement the counter, so it
                    // is decremented here instead.
                    if (job.coroutineJob == null) runningJobsCount.decrementAndGet()
                } catch (e: Exception) {
                    AppLogger.w(TAG, "Error cleaning up job ${job.id}", e)
                }
            }
            didSomething = true
        }

        // Recalculate running jobs count
        val actualRunning = activeJobs.values.count { it.state == JobState.RUNNING } +
            stuckJobs.count { it.coroutineJob?.isCompleted == false }
        // The recount adds stuck jobs whose coroutine has not finished yet. They were just removed
        // from activeJobs, but their finally block will still decrement the counter. For example,
        // 2 RUNNING active jobs plus 1 still-finishing stuck job gives 3.
        if (runningJobsCount.get() != actualRunning) {
            AppLogger.w(TAG, "Jobs count mismatch: expected=$actualRunning, actual=${runningJobsCount.get()}, correcting")
            runningJobsCount.set(actualRunning)
            didSomething = true
        }

        // 2. Trimming of completed jobs
        val completed = activeJobs.values.filter { it.state == JobState.COMPLETED }
        if (completed.size > MAX_COMPLETED_JOBS_IN_ACTIVE) {
            // Moves only the overflow, oldest first; with 14 COMPLETED jobs in activeJobs, the 4
            // with the earliest createdAt go to completedJobs and 10 stay.
            val toMove = completed.sortedBy { it.createdAt }.take(completed.size - MAX_COMPLETED_JOBS_IN_ACTIVE)
            toMove.forEach { job ->
                activeJobs.remove(job.id)
                completedJobs[job.id] = job
            }
            if (toMove.isNotEmpty()) {
                AppLogger.d(TAG, "Moved ${toMove.size} completed jobs to history")
                didSomething = true
            }
        }
        if (completedJobs.size > MAX_COMPLETED_JOBS) {
            // Drops a fixed batch of 25 oldest entries, not just the excess, so 51 entries become
            // 26; trimCompletedJobs, by contrast, removes only the overshoot.
            val toRemove = completedJobs.values.sortedBy { it.createdAt }.take(25)
            toRemove.forEach { job -> completedJobs.remove(job.id) }
            AppLogger.d(TAG, "Removed ${toRemove.size} old completed jobs")
            didSomething = true
        }

        // 3. Memory panic
        val runtime = Runtime.getRuntime()
        // Heap in use divided by the heap limit; for example, total 200 MB, free 20 MB and max 256
        // MB gives 180/256, about 0.70, well under the 0.95 trigger.
        val usedRatio = (runtime.totalMemory() - runtime.freeMemory()).toFloat() / runtime.maxMemory()
        if (usedRatio > 0.95f) {
            AppLogger.e(TAG, "CRITICAL MEMORY PRESSURE (${(usedRatio * 100).toInt()}%) - initiating panic cleanup")
            try {
                val ctx = applicationContext
                if (ctx != null) {
                    releaseMemory(ctx)
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error during panic memory trim", e)
            }
            AppLogger.e(TAG, "Flushing job queue due to critical memory pressure")
            try {
                // Glide's clearMemory must run on the main thread, so it is launched on this
                // scope's main dispatcher instead of being called inline.
                launch {
                    applicationContext?.let { Glide.get(it).clearMemory() }
                }
                adaptiveController.resetPerformanceState()
                // Clearing every map and the queue drops tracking of all jobs, including running
                // ones, and the counter is then forced to 0 to match.
                activeJobs.clear()
                completedJobs.clear()
                jobQueue.clear()
                runningJobsCount.set(0)
                maxConcurrentJobs = 4
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error during emergency job flush", e)
            }
            // A panic pass always reports that it did work, even if the flush threw.
            return true
        }
        return didSomething
    }

    /**
     * setupMonitoring() - starts PerformanceMonitor and registers LocalNotificationService.
     */
    internal fun setupMonitoring(context: Context) {
        try {
            performanceMonitor = PerformanceMonitor.getInstance(context)
            performanceMonitor?.addPerformanceListener(this)
            performanceMonitor?.startMonitoring()
            AppLogger.d(TAG, "Performance monitoring initialized")
            try {
                LocalNotificationService.getInstance(context)
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to initialize LocalNotificationService", e)
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to initialize performance monitoring", e)
        }
    }

    /**
     * releaseMemory() - clears the image preloader and Glide memory caches, then requests a GC.
     */
    internal fun releaseMemory(context: Context) {
        try {
            if (ImagePreloader.isInitialized()) {
                val preloader = ImagePreloader.requireInstance()
                try { preloader.cancelAllPreloads() } catch (t: Throwable) { }
                try { preloader.clearCache() } catch (t: Throwable) { }
                AppLogger.w(TAG, "Image preloader cleared")
            }
        } catch (t: Throwable) {
            AppLogger.e(TAG, "Error clearing image preloader", t)
        }

        try {
            Glide.get(context).clearMemory()
            AppLogger.d(TAG, "Glide memory cache cleared")
        } catch (t: Throwable) { AppLogger.e(TAG, "Error clearing Glide memory", t) }
        try { System.gc() } catch (t: Throwable) { }
    }

    /**
     * resolveTransitionType() - classifies a job's fragment name as an internal home screen
     * transition or an external navigation.
     */
    private fun resolveTransitionType(job: Job): TransitionType {
        // Matching is case-insensitive because the fragment name is lowercased first.
        val name = job.fragment.lowercase()
        AppLogger.d(TAG, "Resolving transition type for: $name")
        val isInternalHomescreen =
            name.contains("homescreen") || name.contains("home_screen") ||
            name.contains("homefragment") || name.contains("home_fragment") ||
            name.contains("searchscreen") || name.contains("search_screen") ||
            name.contains("searchfragment") || name.contains("search_fragment") ||
            name.contains("appsscreen") || name.contains("apps_screen") ||
            name.contains("appsfragment") || name.contains("apps_fragment") ||
            name.contains("homecontainer") || name.contains("home_container") ||
            name.contains("hometab") || name.contains("home_tab") ||
            name.contains("hometabcontent") || name.contains("appstabcontent") ||
            name.contains("searchtabcontent") || name.contains("focus_overlay") ||
            name.contains("content_row") || name.contains("content_rows_fragment")
        // Tabs, rows and spotlight components of the home screen
        val isHomescreenComponent =
            name.contains("tab") ||
            (name.contains("home") && name.contains("search")) ||
            (name.contains("home") && name.contains("apps")) ||
            name.startsWith("tab_") ||
            name.contains("row_") ||
            name.contains("spotlight")
        // Internal checks run before external ones, so a broad match wins. For example,
        // "movie_detail_tab" contains "tab" and resolves to INTERNAL_HOMESCREEN even though it
        // also contains "detail".
        val isFocusOverlayContentRowAction =
            name.contains("focus") || name.contains("overlay") ||
            name.contains("content_row")

        // Any one of the three internal groups is enough to classify the job as internal.
        if (isInternalHomescreen || isHomescreenComponent || isFocusOverlayContentRowAction) {
            AppLogger.d(TAG, "Internal home screen transition: $name")
            return TransitionType.INTERNAL_HOMESCREEN
        }

        // This group changes only the log message; the function returns EXTERNAL_NAVIGATION
        // whether or not it matches.
        val isExternalNav =
            name.contains("moviedetail") || name.contains("movie_detail") ||
            name.contains("persondetail") || name.contains("person_detail") ||
            name.contains("vibecheck") || name.contains("vibe_check") ||
            name.contains("vibecheckscreen") || name.contains("vibe_check_screen") ||
            name.contains("settings") || name.contains("settingsscreen") ||
            name.contains("settings_screen") || name.contains("settingsfragment") ||
            name.contains("splash") || name.contains("splashscreen") ||
            name.contains("splash_screen") || name.contains("splashfragment") ||
            name.contains("detail") || name.contains("screen") ||
            (name.contains("home") && (name.contains("detail") || name.contains("settings")))

        // Unrecognized transitions are treated as external navigation as well
        if (isExternalNav) {
            AppLogger.d(TAG, "External navigation: $name")
        } else {
            AppLogger.d(TAG, "Unrecognized transition, treating as external navigation: $name")
        }
        return TransitionType.EXTERNAL_NAVIGATION
    }

    /**
     * emitCompletionEvent() - dispatches a typed completion event for animation and content load jobs.
     */
    private fun emitCompletionEvent(job: Job, duration: Long, result: Any?) {
        // Only animation and content-load jobs produce a completion event; for every other type
        // the function returns before dispatching.
        val event: JobEvent = when (job.type) {
            JobType.SCREEN_TRANSITION, JobType.FOCUS_ANIMATION -> {
                AnimationEvent.Completed(
                    duration = duration,
                    fragment = job.fragment,
                    jobId = job.id,
                    animationType = job.type.name
                )
            }
            JobType.CONTENT_LOAD -> {
                // Resolve the wrapped ContentLoadJob via reflection
                val contentLoadJob = try {
                    // getDeclaredField looks only at the job's runtime class. If the field is
                    // absent or not a ContentLoadJob, the lookup yields null and the row id and
                    // title fall back to job.id and job.label.
                    val field = job::class.java.getDeclaredField("originalJob")
                    field.isAccessible = true
                    field.get(job) as? ContentLoadJob
                } catch (e: Exception) { null }

                val rowId = contentLoadJob?.loadedRowId() ?: job.id
                val rowTitle = contentLoadJob?.rowTitle() ?: job.label
                // A List result is filtered to its Movie elements, so a list holding other types
                // gives an empty list; otherwise the wrapped job's own loadedContent is used, or
                // an empty list when there is no wrapper.
                val loadedContent = when (result) {
                    is List<*> -> result.filterIsInstance<Movie>()
                    else -> contentLoadJob?.loadedContent() ?: emptyList()
                }

                // isFromCache is true only when the wrapper was found, some content came back and
                // the wrapper reports no loadError.
                ContentLoadEvent.Success(
                    fragment = job.fragment,
                    jobId = job.id,
                    rowId = rowId,
                    rowTitle = rowTitle,
                    loadedContent = loadedContent,
                    isFromCache = contentLoadJob != null && loadedContent.isNotEmpty() && contentLoadJob.loadError() == null,
                    loadDuration = duration
                )
            }
            else -> return
        }
        dispatchJobEvent(event)
    }

    /**
     * executeJob() - marks the job running, enters transition mode for screen transitions,
     * emits the Started event and launches the job coroutine.
     */
    internal fun executeJob(job: Job) {
        // During a transition, only screen-transition jobs are logged, which keeps deferred and
        // critical work out of the log.
        if (!isTransitionActive.get() || job.type == JobType.SCREEN_TRANSITION) {
            AppLogger.d(TAG, "Executing job: $job")
        }
        
        // The counter is raised before the coroutine exists so that processQueue's limit check
        // counts this job at once.
        runningJobsCount.incrementAndGet()
        job.state = JobState.RUNNING
        // Marking the job RUNNING and calling start() before enterTransitionMode matters, because
        // the transition job is then excluded by type from the pausing pass.
        job.start()
        
        // Every transition type enters transition mode. External and unknown transitions also
        // resume FocusOverlayManager position reporting first, and a failure there is logged
        // without stopping the transition.
        if (job.type == JobType.SCREEN_TRANSITION) {
            val transITION = resolveTransitionType(job)
            when (transITION) {
                TransitionType.EXTERNAL_NAVIGATION -> {
                    AppLogger.d(TAG, "External navigation transition")
                    try {
                        FocusOverlayManager.getInstance().resumePositionReporting()
                    } catch (e: Exception) { AppLogger.e(TAG, "Failed to reset focusoverlay on screen transition", e) }
                    enterTransitionMode()
                }
                TransitionType.INTERNAL_HOMESCREEN -> {
                    AppLogger.d(TAG, "Internal home screen transition")
                    enterTransitionMode()
                }
                TransitionType.UNKNOWN -> {
                    AppLogger.d(TAG, "Unknown transition")
                    try {
                        FocusOverlayManager.getInstance().resumePositionReporting()
                    } catch (e: Exception) { AppLogger.e(TAG, "Failed to reset focusoverlay on screen transition", e) }
                    enterTransitionMode()
                }
            }
            AppLogger.d(TAG, "Transition type: $transITION")
        }
        
        // Emit a Started event for the job's domain
        val startEvent: JobEvent? = when (job.type) {
            JobType.SCREEN_TRANSITION, JobType.FOCUS_ANIMATION -> {
                // Only TransitionAnimationJob carries a duration; other animation jobs report 0 in
                // their Started event.
                val animDuration = if (job is TransitionAnimationJob) {
                    job.originalDuration
                } else {
                    0L
                }
                AnimationEvent.Started(
                    duration = animDuration,
                    fragment = job.fragment,
                    jobId = job.id,
                    animationType = job.type.name
                )
            }
            // The same originalJob reflection as in emitCompletionEvent, so Started, Success,
            // Cancelled and Error events for one load share a row id and title.
            JobType.CONTENT_LOAD -> {
                // Resolve the wrapped ContentLoadJob via reflection
                val contentJob = try {
                    val field = job::class.java.getDeclaredField("originalJob")
                    field.isAccessible = true
                    field.get(job) as? ContentLoadJob
                } catch (e: Exception) { null }

                ContentLoadEvent.Started(
                    fragment = job.fragment,
                    jobId = job.id,
                    rowId = contentJob?.loadedRowId() ?: job.id, // Fall back to the job's own ID
                    rowTitle = contentJob?.rowTitle() ?: job.label
                )
            }
            // Refresh events have no wrapped row, so the job id doubles as the row id.
            JobType.CONTENT_REFRESH -> {
                ContentRefreshEvent.Started(
                    fragmentId = job.fragment,
                    jobId = job.id,
                    rowId = job.id,
                    rowTitle = job.label
                )
            }
            else -> null
        }
        // The Started event is dispatched before the coroutine is launched, so listeners see it
        // before any completion or failure event.
        startEvent?.let { dispatchJobEvent(it) }
        
        // launch only dispatches to the main thread, so coroutineJob is assigned before the body
        // starts running.
        job.coroutineJob = launch {
            try {
                val startTime = System.currentTimeMillis()
                // Duration covers only execute(); time spent waiting in the queue is not included.
                val result = job.execute()
                val duration = System.currentTimeMillis() - startTime

                // The job leaves activeJobs before its completion event is sent, so listeners that
                // query active jobs no longer see it.
                job.state = JobState.COMPLETED
                activeJobs.remove(job.id)
                completedJobs[job.id] = job
                trimCompletedJobs()
                emitCompletionEvent(job, duration, result)
            } catch (e: CancellationException) {
                // CancellationException must be caught before Exception, because it is a subclass
                // and would otherwise be reported as a failure.
                markJobCancelled(job)
            } catch (e: Exception) {
                failJob(job, e)
            } finally {
                // Runs for every outcome, so each launch gives back exactly one slot, and
                // processQueue then starts the next waiting job if the limit allows.
                runningJobsCount.decrementAndGet()
                processQueue()
            }
        }
    }

    /**
     * Cancelled jobs are removed from activeJobs but not stored in completedJobs, so getJobStats
     * does not count them; the running counter is left to executeJob's finally block.
     */
    private fun markJobCancelled(job: Job) {
        AppLogger.d(TAG, "Job cancelled: $job")
        job.state = JobState.CANCELLED

        // Animation, content-load and content-refresh jobs each get a matching Cancelled event;
        // any other type is cancelled silently.
        val cancelEvent: JobEvent? = when (job.type) {
            JobType.SCREEN_TRANSITION, JobType.FOCUS_ANIMATION -> AnimationEvent.Cancelled(
                fragment = job.fragment,
                jobId = job.id,
                animationType = job.type.name
            )
            JobType.CONTENT_LOAD -> {
                val cancelledJob = try {
                    val field = job::class.java.getDeclaredField("originalJob")
                    field.isAccessible = true
                    field.get(job) as? ContentLoadJob
                } catch (_: Exception) { null }
                ContentLoadEvent.Cancelled(
                    fragment = job.fragment,
                    jobId = job.id,
                    rowId = cancelledJob?.loadedRowId() ?: job.id,
                    rowTitle = cancelledJob?.rowTitle() ?: job.label
                )
            }
            JobType.CONTENT_REFRESH -> ContentRefreshEvent.Cancelled(
                fragmentId = job.fragment,
                jobId = job.id,
                rowId = job.id,
                rowTitle = job.label
            )
            else -> null
        }
        cancelEvent?.let { dispatchJobEvent(it) }

        activeJobs.remove(job.id)
    }

    /**
     * Failures of animation jobs and other types produce no event, but every failed job is still
     * recorded in completedJobs.
     */
    private fun failJob(job: Job, e: Exception) {
        AppLogger.e(TAG, "Actual failure of job $job: ${e.message}", e)
        job.state = JobState.FAILED
        job.errorMessage = e.message

        // Listeners always get a non-null message; a null exception message becomes "Unknown
        // error", while job.errorMessage keeps the raw null.
        val errorMessage = e.message ?: "Unknown error"
        val failEvent: JobEvent? = when (job.type) {
            JobType.CONTENT_LOAD -> {
                val errorJob = try {
                    val field = job::class.java.getDeclaredField("originalJob")
                    field.isAccessible = true
                    field.get(job) as? ContentLoadJob
                } catch (_: Exception) { null }
                ContentLoadEvent.Error(
                    fragment = job.fragment,
                    jobId = job.id,
                    rowId = errorJob?.loadedRowId() ?: job.id,
                    rowTitle = errorJob?.rowTitle() ?: job.label,
                    errorMessage = errorMessage
                )
            }
            JobType.CONTENT_REFRESH -> {
                ContentRefreshEvent.Error(
                    fragmentId = job.fragment,
                    jobId = job.id,
                    rowId = job.id,
                    rowTitle = job.label,
                    errorMessage = errorMessage
                )
            }
            else -> null
        }
        failEvent?.let { dispatchJobEvent(it) }
        activeJobs.remove(job.id)
        // Stored as FAILED so getJobStats can count failures separately from completions.
        completedJobs[job.id] = job
        trimCompletedJobs()
    }

    /**
     * Central helper to trim completed jobs when they exceed the 50-item limit
     */
    internal fun trimCompletedJobs() {
        // Removes only the overshoot; with 53 entries, excess is 3 and the 3 oldest by createdAt
        // are dropped.
        val excess = completedJobs.size - MAX_COMPLETED_JOBS
        if (excess > 0) {
            val completedJobsList = completedJobs.values.sortedBy { it.createdAt }.take(excess)
            completedJobsList.forEach { completedJobs.remove(it.id) }
            AppLogger.d(TAG, "Trimmed $excess old completed jobs")
        }
    }

    /**
     * cancelNonCriticalJobs() - cancels all active non-critical jobs for emergency relief.
     */
    internal fun cancelNonCriticalJobs() {
        // Content loads, CRITICAL jobs and jobs flagged survivesPerformancePressure are all
        // spared.
        val jobsToCancel = activeJobs.values.filter { 
            it.type != JobType.CONTENT_LOAD && 
            it.priority != JobPriority.CRITICAL && 
            !it.survivesPerformancePressure
        }
        
        AppLogger.w(TAG, "Emergency cleanup: cancelling ${jobsToCancel.size} jobs")
        
        // Goes through cancelJob, so a job whose canBeCancelled is false is still skipped.
        jobsToCancel.forEach { job ->
            cancelJob(job.id)
        }
    }

    /**
     * Called by PerformanceMonitor; the change is applied in a coroutine on the main thread.
     */
    override fun onLevelChanged(
        oldLevel: PerformanceMonitor.PerformanceLevel,
        newLevel: PerformanceMonitor.PerformanceLevel
    ) {
        AppLogger.w(TAG, "Performance level: $oldLevel -> $newLevel")
        launch {
            // Entering CRITICAL caps concurrency at 1, and leaving it restores 4; changes between
            // other levels leave the cap alone.
            if (newLevel == PerformanceMonitor.PerformanceLevel.CRITICAL) {
                maxConcurrentJobs = 1
            } else if (oldLevel == PerformanceMonitor.PerformanceLevel.CRITICAL) {
                maxConcurrentJobs = 4
            }
        }
    }

    /**
     * Starts the queue processor and the periodic maintenance loop.
     */
    init {
        // Runs after every property above has been initialized, in declaration order.
        // coroutineContext must exist before these launches, and cleanupJob's null initializer
        // must come before this block so it does not overwrite the assignment below.
        AppLogger.d(TAG, "UnifiedJobManager initialized")
        
        // Start the queue processor
        launch {
            // Drains anything already queued once the main thread runs this coroutine.
            processQueue()
        }
        
        // Start periodic maintenance
        cleanupJob = launch {
            // Runs performCleanup every 10 seconds until the scope's supervisorJob is cancelled.
            while (isActive) {
                delay(10_000L)
                performCleanup()
            }
        }
    }
    
    
    /**
     * scheduleJob() - filters out blocked jobs, defers jobs during a transition and queues accepted ones.
     */
    fun scheduleJob(job: Job) {
        // Block animations for the vibe check and Leanback rows screens
        if (job is TransitionAnimationJob) {
            // Checked case-insensitively, so any fragment name containing "vibecheck" or
            // "leanbackrowsfragment" in any case is dropped without being queued or producing an
            // event.
            val strictBlockList = listOf("vibecheck", "LeanbackRowsFragment")
            if (strictBlockList.any { job.fragment.contains(it, ignoreCase = true) }) {
                AppLogger.d(TAG, "Animation blocked for ${job.fragment}")
                return
            }
            
            // Skip Leanback and vibe check animations within the first two seconds of uptime
            if (job.fragment.contains("leanback", ignoreCase = true) ||
                job.fragment.contains("vibecheck", ignoreCase = true)) {
                // The two subtractions cancel out and leave SystemClock.elapsedRealtime(). For
                // example, now = 1,000,000 and elapsedRealtime = 1,500 give app = 998,500 and
                // currentTime = 1,500, which is below 2,000, so the animation is skipped.
                val app = (System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime())
                val currentTime = (System.currentTimeMillis() - app)
                val uptime = currentTime
                if (uptime < 2000L) {
                    AppLogger.d(TAG, "Animation skipped during startup for ${job.fragment}")
                    return
                }
            }
        }

        // ===== ADAPTIVE FILTERING =====
        val shouldExecute = when (job.type) {
            // Screen transitions need animations enabled overall, and focus animations need the
            // FADE type enabled; every other job type passes.
            JobType.SCREEN_TRANSITION -> adaptiveController.isAnimationEnabled()
            JobType.FOCUS_ANIMATION -> adaptiveController.isAnimationTypeEnabled(AdaptiveAnimationController.AnimationType.FADE)
            else -> true
        }
        
        // A filtered job is dropped without entering activeJobs and without any event.
        if (shouldExecute == false) {
            AppLogger.d(TAG, "Job filtered by adaptive controller: ${job.id}")
            return
        }

        // ===== JOB DEFERRAL SYSTEM =====
        if (isTransitionActive.get() && job.type != JobType.SCREEN_TRANSITION && job.priority != JobPriority.CRITICAL) {
            // Defer the job during transition, except screen transitions and critical priorities
            AppLogger.d(TAG, "Deferring job during transition: ${job.id}")
            // Deferred jobs are not put in activeJobs or the queue; exitTransitionMode reschedules
            // them through this same method.
            deferredJobs[job.id] = job
            AppLogger.d(TAG, "Deferred jobs: ${deferredJobs.size}")
            return
        }

        // Only jobs that pass the filters and deferral reach this point, so a dropped transition
        // never becomes the active one.
        if (job.type == JobType.SCREEN_TRANSITION) {
            activeTransitionId = job.id
            AppLogger.d(TAG, "Active transition: $activeTransitionId")
        }
        
        // Scale duration before scheduling if it's a transition job
        if (job is TransitionAnimationJob) {
            val detailFragments = listOf("moviedetail", "persondetail")
            if (detailFragments.any { job.fragment.contains(it, ignoreCase = true) }) {
                // Detail screens get a zero duration; every other transition gets a duration
                // scaled by the adaptive controller from originalDuration.
                job.setAdjustedDuration(0L)
                AppLogger.d(TAG, "Animation disabled for detail screen: ${job.fragment}")
            } else {
                val scaledDuration = adaptiveController.scaleDuration(job.originalDuration)
                job.setAdjustedDuration(scaledDuration)
                AppLogger.d(TAG, "Scaled animation duration: $scaledDuration")
            }
        }

        AppLogger.d(TAG, "Scheduling job: ${job.id}")
        // The activeJobs entry must exist before the job is queued, because processQueue skips
        // queued jobs that are missing from activeJobs.
        activeJobs[job.id] = job
        jobQueue.offer(job)
        AppLogger.d(TAG, "Queue size=${jobQueue.size}, running=${runningJobsCount.get()}, active=${activeJobs.size}")

        // If a drain is already running, this call returns at once and the running drain picks up
        // the new job.
        processQueue()
    }

    /**
     * Queues a [ContentLoadJob] for one home row under [fragmentId]; returns the job id, or null
     * when the job could not be created.
     */
    fun submitContentLoadJob(
        rowId: String,
        rowTitle: String,
        contentSource: ContentSource,
        sourceId: String,
        itemCount: Int,
        movieRepository: MovieRepository,
        traktViewModel: TraktViewModel?,
        movieCacheManager: MovieCacheManager,
        fragmentId: String,
    ): String? = try {
        val load = ContentLoadJob(rowId, rowTitle, contentSource, sourceId, itemCount, movieRepository, traktViewModel, movieCacheManager, fragmentId)
        // The wrapper gives the job its fragment id, which cancelJobsForFragment and event routing
        // use, and it holds the load as its originalJob field, which the event code reads by
        // reflection.
        val job = ContentLoadJobWithFragment(load, fragmentId)
        scheduleJob(job)
        // The id is returned even when scheduleJob blocked, filtered or deferred the job; only an
        // exception yields null.
        job.id
    } catch (e: Exception) {
        AppLogger.e(TAG, "submitContentLoadJob failed for $rowId: ${e.message}", e)
        null
    }

    /**
     * cancelJob() - looks up a job by ID and cancels it if it can be cancelled.
     */
    fun cancelJob(jobId: String) {
        AppLogger.d(TAG, "Cancelling job: $jobId")
        // Only activeJobs is searched, so deferred jobs are not cancelled here.
        val job = activeJobs[jobId]
        job?.let {
            // Cancelling calls the job's own cancel(); if its coroutine is running, executeJob's
            // catch handles the cancel event and the counter.
            when (it.canBeCancelled) {
                true -> {
                    it.cancel()
                    // Removing the entry also stops a job that is still queued, because
                    // processQueue skips ids missing from activeJobs.
                    activeJobs.remove(jobId)
                }
                else -> AppLogger.d(TAG, "Job cannot be cancelled: $jobId")
            }
        }
    }
    
    /**
     * cancelJobsForFragment() - cancels all jobs belonging to a specific fragment.
     */
    fun cancelJobsForFragment(fragmentId: String) {
        AppLogger.d(TAG, "Cancelling jobs for fragment: $fragmentId")
        // Matches the fragment name exactly and is case-sensitive, unlike the contains checks in
        // scheduleJob.
        val jobsToCancel = activeJobs.values.filter { it.fragment == fragmentId }
        AppLogger.d(TAG, "Found ${jobsToCancel.size} jobs to cancel")
        for (job in jobsToCancel) {
            AppLogger.d(TAG, "Cancelling $job")
            cancelJob(job.id)
        }
        AppLogger.d(TAG, "Finished cancelling jobs for fragment: $fragmentId")
    }

    
    /**
     * processQueue() - starts draining the job queue unless a drain is already running.
     */
    fun processQueue() {
        // compareAndSet lets only the first caller start a drain; later callers return and rely on
        // that drain or on the next executeJob finally.
        if (!isProcessingQueue.compareAndSet(false, true)) {
            return
        }
        launch {
            try {
                // Stops when the queue is empty or the running count reaches the cap. For example,
                // with a cap of 4 and 4 running, nothing more starts until one finishes and calls
                // processQueue again.
                while (jobQueue.isNotEmpty() && runningJobsCount.get() < maxConcurrentJobs) {
                    // poll can return null if another thread emptied the queue after the
                    // isNotEmpty check, which ends the loop.
                    val job = jobQueue.poll() ?: break

                    // Skip jobs removed or cancelled while waiting
                    if (!activeJobs.containsKey(job.id)) continue

                    // During a transition, only screen transitions and CRITICAL jobs may start
                    // from the queue.
                    if (!isTransitionActive.get() || job.type == JobType.SCREEN_TRANSITION ||
                        job.priority == JobPriority.CRITICAL) {
                        executeJob(job)
                    } else {
                        // The polled job is copied to deferredJobs but keeps its activeJobs entry
                        // until exitTransitionMode reschedules it.
                        deferredJobs[job.id] = job
                    }
                }
            } finally {
                // The flag is cleared in finally so that an exception inside the drain cannot
                // block all later drains.
                isProcessingQueue.set(false)
            }
        }
    }
    
    override fun onPerformanceRecovered(snapshot: PerformanceMonitor.PerformanceSnapshot) {
        AppLogger.d(TAG, "Performance improved")

        launch {
            AppLogger.d(TAG, "Performance snapshot: $snapshot")
            // Concurrency is restored only outside a transition, so transition mode keeps its cap
            // of 1.
            if (!isTransitionActive.get()) {
                maxConcurrentJobs = 4
                processQueue()
            }
        }
    }
    
    override fun onSustainedLowPerformance(snapshot: PerformanceMonitor.PerformanceSnapshot) {
        AppLogger.d(TAG, "Critical performance detected")
        // Runs on the main thread, where cancelNonCriticalJobs spares content loads, CRITICAL jobs
        // and pressure-surviving jobs.
        launch {
            cancelNonCriticalJobs()
        }
    }
    
    /**
     * Enters transition mode without scheduling a job; the caller must end it with
     * exitTransitionMode or endTransitionIfActive.
     */
    fun startTransition(transitionId: String) {
        AppLogger.d(TAG, "Starting transition: $transitionId")
        activeTransitionId = transitionId
        enterTransitionMode()
    }

    /**
     * isTransitionActive() - returns current transition active state.
     */
    fun isTransitionActive(): Boolean {
        // Reads the atomic flag; the method and property share a name, but Kotlin resolves the
        // call and the property access separately.
        return isTransitionActive.get()
    }
    
    /**
     * endTransitionIfActive() - ends a running transition if one exists.
     */
    fun endTransitionIfActive() {
        // Ending is a no-op when no transition is active, so it can be called more than once.
        if (isTransitionActive.get()) {
            AppLogger.w(TAG, "Forcibly completing active transition: $activeTransitionId")
            exitTransitionMode()
        } else {
            AppLogger.d(TAG, "No active transition")
        }
    }

    /**
     * enterTransitionMode() - limits concurrency to 1, defers pending non-critical jobs and pauses running ones.
     */
    fun enterTransitionMode() {
        // The flag is set first so that jobs scheduled from here on are deferred instead of
        // queued.
        isTransitionActive.set(true)
        
        // Running jobs keep their slots, so no queued job starts until the running count falls
        // below 1.
        maxConcurrentJobs = 1
        
        AppLogger.d(TAG, "Entering transition mode with ${activeJobs.size} active jobs")
        activeJobs.values.forEachIndexed { index, job ->
            AppLogger.d(TAG, "[$index] ${job.label} type=${job.type} priority=${job.priority} state=${job.state} active=${job.isActive()}")
        }
        
        // Only PENDING, pausable jobs are moved out. Screen transitions and CRITICAL jobs are
        // never touched, so they keep running.
        val jobsToPause = activeJobs.values
            .filter { 
                it.type != JobType.SCREEN_TRANSITION && 
                it.priority != JobPriority.CRITICAL &&
                it.canBePaused &&
                it.state == JobState.PENDING
            }
        
        // Running jobs stay in activeJobs and are paused in place; exitTransitionMode finds them
        // by their PAUSED state.
        val runningJobsToPause = activeJobs.values
            .filter { 
                it.type != JobType.SCREEN_TRANSITION && 
                it.priority != JobPriority.CRITICAL &&
                it.isActive() &&
                (it.state == JobState.RUNNING)
            }
        
        AppLogger.d(TAG, "Deferring ${jobsToPause.size} jobs, pausing ${runningJobsToPause.size} jobs")
        
        // Defer all the pending jobs
        jobsToPause.forEach { job ->
            AppLogger.d(TAG, "Deferring ${job.label}")
            // The job is taken out of both activeJobs and the queue, so it exists only in
            // deferredJobs until exitTransitionMode reschedules it.
            deferredJobs[job.id] = job
            activeJobs.remove(job.id)
            jobQueue.remove(job)
        }
        
        // Pause all the running jobs as well
        runningJobsToPause.forEach { job ->
            AppLogger.d(TAG, "Pausing ${job.label}")
            // pause() is the job's own method; whether it sets PAUSED depends on the job's code.
            job.pause()
        }
        
        if (jobsToPause.isEmpty() && runningJobsToPause.isEmpty()) {
            AppLogger.d(TAG, "No jobs to defer or pause")
        }
        AppLogger.d(TAG, "Transition mode active")
    }
    
    fun optimizeTransitionToHomeScreen() {
        AppLogger.d(TAG, "Optimizing transition to home screen")
        
        // Log home screen jobs, which stay active
        activeJobs.values.forEach { job ->
            if (job.fragment.contains("home", ignoreCase = true)) {
                AppLogger.d(TAG, "Keeping home job: ${job.label}")
            }
        }
        
        // Defer low priority pausable jobs that don't belong to the home screen
        val jobsToCancel = activeJobs.values.filter {
            // The filter does not check state, so matching jobs in any state are moved to
            // deferredJobs; only exitTransitionMode reschedules them.
            it.priority == JobPriority.LOW &&
            !it.fragment.contains("home", ignoreCase = true) &&
            it.canBePaused
        }
        
        AppLogger.d(TAG, "Deferring ${jobsToCancel.size} low priority jobs")
        jobsToCancel.forEach { job ->
            AppLogger.d(TAG, "Deferring ${job.label}")
            deferredJobs[job.id] = job 
            activeJobs.remove(job.id)
            jobQueue.remove(job)
        }
        
        // Starts a drain in case the moved jobs had been holding back the queue.
        launch {
            processQueue()
        }
    }

    fun pauseFragmentJobs(fragmentId: String) {
        AppLogger.d(TAG, "Pausing jobs for fragment: $fragmentId")
        // Matches the fragment name exactly and pauses only jobs whose isActive() is true; nothing
        // here resumes them.
        val jobsToPause = activeJobs.values.filter { it.fragment == fragmentId && it.isActive() }
        AppLogger.d(TAG, "Found ${jobsToPause.size} jobs to pause")
        jobsToPause.forEach { job ->
            AppLogger.d(TAG, "Pausing $job")
            job.pause()
        }
        AppLogger.d(TAG, "Finished pausing jobs for fragment: $fragmentId")
    }
    
    
    /**
     * exitTransitionMode() - restores from transition mode: resumes paused jobs, reschedules deferred jobs
     * in 50ms steps, resets state and calls processQueue if any were resumed.
     */
    fun exitTransitionMode() {
        AppLogger.d(TAG, "Exiting transition mode: active=${activeJobs.size}, deferred=${deferredJobs.size}")
        activeJobs.values.forEachIndexed { index, job ->
            AppLogger.d(TAG, "Active [$index] ${job.label} state=${job.state}")
        }
        deferredJobs.values.forEachIndexed { index, job ->
            AppLogger.d(TAG, "Deferred [$index] ${job.label} state=${job.state}")
        }

        // Resume paused jobs
        val pausedJobs = activeJobs.values.filter { it.state == JobState.PAUSED }
        // Resumption runs before deferred jobs are rescheduled, so paused work gets its slot back
        // first.
        AppLogger.d(TAG, "Resuming ${pausedJobs.size} paused jobs")
        pausedJobs.forEach { job ->
            AppLogger.d(TAG, "Resuming ${job.label}")
            job.resume()
            // A paused job that never launched goes back into the queue; one that already has a
            // coroutine is marked RUNNING again.
            if (job.coroutineJob == null) jobQueue.offer(job) else job.state = JobState.RUNNING
        }
        
        // Reschedule deferred jobs if any
        val deferredJobsList = deferredJobs.values.toList()
        AppLogger.d(TAG, "Rescheduling ${deferredJobsList.size} deferred jobs")
        // Reschedules are staggered by 50 ms each, so the first runs at 50 ms and the third at 150
        // ms; each passes through scheduleJob's filters again.
        deferredJobsList.forEachIndexed { index, job ->
            launch {
                delay((index + 1) * 50L)
                scheduleJob(job)
            }
        }
        // The snapshot taken above keeps the rescheduled jobs, so clearing the map here does not
        // lose them.
        deferredJobs.clear()
        
        // The flag is cleared synchronously, before the delayed reschedules run, so scheduleJob
        // does not defer them again unless a new transition has started by then.
        isTransitionActive.set(false)
        activeTransitionId = null
        maxConcurrentJobs = 4
        AppLogger.d(TAG, "Transition mode ended")
        
        // A drain starts here only when paused jobs were resumed; the deferred jobs start their
        // own drains through scheduleJob.
        if (pausedJobs.isNotEmpty()) {
            processQueue()
        }
        if (pausedJobs.isEmpty() && deferredJobsList.isEmpty()) {
            AppLogger.d(TAG, "No jobs to resume")
        }
    }

    /**
     * Returns current job statistics.
     * Provides real-time metrics on active, completed, and failed jobs.
     */
    fun getJobStats(): JobStats {
        // Total counts active plus history. Completed and failed counts come only from
        // completedJobs, so cancelled jobs are in neither.
        return JobStats(
            activeJobs.size + completedJobs.size,
            completedJobs.values.count { it.state == JobState.COMPLETED },
            completedJobs.values.count { it.state == JobState.FAILED },
            runningJobsCount.get(),
            activeJobs.values.count { it.state == JobState.PAUSED },
            jobQueue.size,
            completedJobs.size
        )
    }
    
    /**
     * Get all active jobs
     */
    fun getActiveJobList(): List<Job> {
        // Returns a snapshot copy, so later changes to the map do not affect the list.
        return activeJobs.values.toList()
    }
    
    /**
     * Get active jobs for a specific fragment
     */
    fun getActiveJobsByFragment(fragmentName: String): List<Job> {
        // Matches the fragment name exactly.
        return activeJobs.values.filter { 
            it.fragment == fragmentName
        }
    }
    
    /**
     * Pauses every active job.
     */
    fun refreshJobStates() {
        AppLogger.d(TAG, "Refreshing job states")
        val jobsToProcess = activeJobs.values.toList()
        AppLogger.d(TAG, "Processing ${jobsToProcess.size} jobs")
        
        // Works on a copied list, so pausing a job cannot change the collection being iterated;
        // jobs whose isActive() is false are skipped.
        jobsToProcess.forEach { job ->
            when {
                job.isActive() -> {
                    AppLogger.d(TAG, "Pausing $job")
                    job.pause()
                }
                else -> AppLogger.d(TAG, "Skipping $job")
            }
        }
        AppLogger.d(TAG, "Job states refreshed")
    }

    fun registerJobEventListener(listener: (JobEvent) -> Unit, fragmentId: String) {
        // Registered before the buffered events are replayed, so events arriving from now on go to
        // the listener directly.
        jobEventListeners[fragmentId] = listener
        AppLogger.d(TAG, "Registered job event listener for fragment: $fragmentId")
        // Replay any events that arrived before this listener registered
        val pending = pendingEvents.remove(fragmentId)
        // Buffered events are removed and replayed oldest first by timestamp, on the main thread.
        if (pending != null && pending.isNotEmpty()) {
            val orderedEvents = pending.values.sortedBy { it.timestamp }
            launch {
                for (event in orderedEvents) {
                    listener(event)
                }
            }
        }
    }
    
    fun unregisterJobEventListener(fragmentId: String) {
        // Dropping the buffer as well means events buffered for this fragment are never replayed
        // to a later listener.
        jobEventListeners.remove(fragmentId)
        pendingEvents.remove(fragmentId)
        AppLogger.d(TAG, "Unregistered job event listener for fragment: $fragmentId")
    }
    
    fun dispatchJobEvent(event: JobEvent) {
        try {
            // Listeners are looked up by event.name, which must equal the fragmentId passed to
            // registerJobEventListener for delivery to happen.
            val listener = jobEventListeners[event.name]
            if (listener != null) {
                // Each delivery is a separate main-thread coroutine, so the listener runs after
                // this call returns.
                launch {
                    listener(event)
                }
            } else {
                AppLogger.d(TAG, "Buffering orphan event ${event::class.simpleName} for ${event.name}")
                val eventsMap = pendingEvents.computeIfAbsent(event.name) {
                    ConcurrentHashMap()
                }
                // The buffer keeps one event per detail for each fragment; a later event with the
                // same detail overwrites the earlier one.
                eventsMap[event.detail] = event
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error dispatching event ${event::class.simpleName} to ${event.name}", e)
        }
    }
    
    /** True while a content-load or content-refresh job is pending or running. */
    fun isContentLoading(): Boolean = activeJobs.values.any {
        (it.type == JobType.CONTENT_LOAD || it.type == JobType.CONTENT_REFRESH) &&
            (it.state == JobState.PENDING || it.state == JobState.RUNNING)
    }

    fun getActiveJobsCount(): Int {
        return activeJobs.size
    }
    
    fun getMaxConcurrentJobs(): Int {
        return maxConcurrentJobs
    }
    
    /**
     * Calling this before any activity exists matters, because monitoring starts only on a later
     * onActivityCreated.
     */
    fun initializePerformanceMonitoring(context: Context) {
        if (isMonitorInitialized.get()) {
            AppLogger.d(TAG, "Performance monitoring already initialized")
            return
        }
        
        // Store the application context
        applicationContext = context.applicationContext
        
        // Register for activity lifecycle events to start monitoring once an activity exists
        val app = context.applicationContext
        // A context whose applicationContext is not an Application leaves monitoring off, but the
        // context is still stored for panic cleanup.
        val application = when (app) {
            is Application -> app
            else -> null
        }
        
        when (application) {
            null -> AppLogger.w(TAG, "Could not get Application instance, performance monitoring disabled")
            else -> {
                AppLogger.d(TAG, "Registering activity lifecycle callbacks for performance monitoring")
                application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                        // compareAndSet makes only the first created activity start monitoring;
                        // the application context is passed on, not the activity.
                        if (isMonitorInitialized.compareAndSet(false, true)) {
                            setupMonitoring(application)
                        }
                    }

                    override fun onActivityStarted(activity: Activity) {}

                    override fun onActivityResumed(activity: Activity) {}

                    override fun onActivityPaused(activity: Activity) {}

                    override fun onActivityStopped(activity: Activity) {}

                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                    override fun onActivityDestroyed(activity: Activity) {}
                })
            }
        }
    }

    /**
     * removeCompletedJobs() - removes finished jobs from the active jobs.
     */
    fun removeCompletedJobs() {
        // Completed jobs found here are dropped from activeJobs without being added to
        // completedJobs, so getJobStats never counts them.
        val completedJobIds = activeJobs.values
            .filter { it.state == JobState.COMPLETED }
            .map { it.id }

        completedJobIds.forEach { jobId ->
            activeJobs.remove(jobId)
        }

        AppLogger.d(TAG, "Removed ${completedJobIds.size} completed jobs")
    }
}
