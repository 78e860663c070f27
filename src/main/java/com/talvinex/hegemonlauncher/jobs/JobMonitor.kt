/*
 * Runs as a process-wide singleton that starts background monitoring as soon as it is first built.
 * One coroutine loops every few seconds: it records a performance snapshot, checks alert
 * thresholds and publishes summary stats. Another collects JobManager's running-jobs map and
 * builds per-type metrics. A job counts as started the first time it appears in that map and as
 * finished, by its final state, once it drops out. Snapshots and alerts read those metrics
 * together with JobManager and JobScheduler stats, and all results are exposed as StateFlows.
 */
package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.util.AppDispatchers
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

/**
 * Real-time job monitoring and performance tracking system.
 * 
 * Records periodic performance snapshots, raises threshold-based alerts
 * and keeps a bounded history of performance data.
 */
class JobMonitor private constructor() {

    companion object {
        @Volatile
        private var INSTANCE: JobMonitor? = null

        /**
         * The first caller builds the instance, which also starts monitoring through init. The
         * volatile field and the second null check inside synchronized make racing threads share
         * one instance.
         */
        fun getInstance(): JobMonitor =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: JobMonitor().also { INSTANCE = it }
            }
    }

    private val tag = "JobMonitor"
    /**
     * SupervisorJob means a failure in one launched coroutine does not cancel the snapshot loop or
     * the other collectors.
     */
    private val monitorScope = CoroutineScope(AppDispatchers.Default + SupervisorJob())
    private val jobManager = JobManager.getInstance()
    private val jobScheduler = JobScheduler.getInstance()

    // Monitoring configuration
    private var isMonitoringEnabled = true
    /**
     * Pause between loop iterations when they succeed; an iteration that throws waits 10 seconds
     * instead.
     */
    private var performanceSnapshotInterval = 5.seconds
    /**
     * Caps performanceHistory: adding the 1001st snapshot removes the oldest, so the list stays at
     * 1000.
     */
    private var maxHistorySize = 1000

    // Performance tracking
    private val jobMetrics = ConcurrentHashMap<String, JobMetrics>()
    // Jobs seen running, so that the ones leaving the running map are counted as finished
    private val trackedJobs = ConcurrentHashMap<String, Job>()
    private val performanceHistory = mutableListOf<PerformanceSnapshot>()
    /**
     * Only grows here; readers use getRecentAlerts, which filters it to the last hour when called.
     */
    private val alertHistory = mutableListOf<MonitorAlert>()
    private var alertThresholds = AlertThresholds()

    // State flows
    private val _monitorStats = MutableStateFlow(MonitorStats())
    val monitorStats: StateFlow<MonitorStats> = _monitorStats.asStateFlow()

    private val _activeAlerts = MutableStateFlow<List<MonitorAlert>>(emptyList())
    val activeAlerts: StateFlow<List<MonitorAlert>> = _activeAlerts.asStateFlow()

    private val _performanceData = MutableStateFlow<List<PerformanceSnapshot>>(emptyList())
    val performanceData: StateFlow<List<PerformanceSnapshot>> = _performanceData.asStateFlow()

    // System startup time
    private val startTime = System.currentTimeMillis()

    /**
     * Runs during construction, so the monitoring coroutines start the moment getInstance first
     * creates the object.
     */
    init {
        startMonitoring()
    }

    /**
     * Start the monitoring system.
     */
    private fun startMonitoring() {
        if (!isMonitoringEnabled) return

        monitorScope.launch {
            while (isMonitoringEnabled) {
                try {
                    // The snapshot is taken before updateMonitorStats, so the published sample
                    // count already includes it.
                    recordPerformanceSnapshot()
                    checkAlerts()
                    updateMonitorStats()
                    
                    delay(performanceSnapshotInterval.inWholeMilliseconds)
                } catch (e: Exception) {
                    // Any exception from the three steps is swallowed and the loop retries, so
                    // monitoring keeps going rather than ending.
                    delay(10.seconds.inWholeMilliseconds) // Wait before retrying
                }
            }
        }

        // Start real-time job event monitoring
        startJobEventMonitoring()
    }

    /**
     * Monitor job events for real-time tracking.
     */
    private fun startJobEventMonitoring() {
        monitorScope.launch {
            // Each emission is the full current map. updateJobMetrics diffs it against trackedJobs
            // to find jobs that started or ended.
            jobManager.runningJobsFlow.collect { runningJobs ->
                updateJobMetrics(runningJobs.values)
            }
        }

        monitorScope.launch {
            // Scheduler stats are observed but not acted on
            jobScheduler.schedulerStats.collect { }
        }
    }

    /**
     * Record current performance snapshot.
     */
    private fun recordPerformanceSnapshot() {
        val timestamp = System.currentTimeMillis()
        val jobStats = jobManager.jobStats.value
        val schedulerStats = jobScheduler.schedulerStats.value

        // Calculate performance metrics
        val jobTypeMetrics = jobMetrics.values.groupBy { it.jobType }
            .mapValues { (_, metrics) -> metrics.sumOf { it.completedCount } }

        // Only types with at least one completion qualify, so types that have never finished
        // cannot fill the top five with zero averages.
        val topSlowJobs = jobMetrics.values
            .filter { it.completedCount > 0 }
            .sortedByDescending { it.averageExecutionTime }
            .take(5)
            .map { JobPerformanceInfo(it.jobType, it.averageExecutionTime, it.maxExecutionTime, it.completedCount, it.failureRate) }

        // 3,600,000 ms is one hour; only failure timestamps newer than this are counted.
        val oneHourAgo = System.currentTimeMillis() - 3600000 // Last hour
        val recentFailures = jobMetrics.values.sumOf { metrics ->
            metrics.recentFailures.count { it > oneHourAgo }
        }

        val snapshot = PerformanceSnapshot(
            timestamp = timestamp,
            totalJobsEnqueued = jobStats.totalEnqueued,
            totalJobsCompleted = jobStats.totalCompleted,
            totalJobsFailed = jobStats.totalFailed,
            currentlyRunning = jobStats.currentlyRunning,
            queueSize = jobStats.queueSize,
            scheduledJobs = schedulerStats.totalScheduledJobs,
            memoryUsage = getUsedMemoryMB(),
            cpuUsage = getCPUUsage(),
            averageExecutionTime = getAverageJobTime(),
            successRate = jobStats.successRate,
            jobsByType = jobTypeMetrics,
            slowestJobs = topSlowJobs,
            failedJobsLastHour = recentFailures
        )

        performanceHistory.add(snapshot)

        // Keep history size manageable
        if (performanceHistory.size > maxHistorySize) {
            performanceHistory.removeAt(0)
        }

        // A fresh copy is published, so the later add and removeAt calls do not change a list that
        // collectors already hold.
        _performanceData.value = performanceHistory.toList()
    }

    /**
     * Check for performance alerts based on thresholds.
     */
    private fun checkAlerts() {
        val timestamp = System.currentTimeMillis()
        val currentStats = jobManager.jobStats.value
        val newAlerts = mutableListOf<MonitorAlert>()

        // Queue size alert
        if (currentStats.queueSize > alertThresholds.maxQueueSize) {
            newAlerts.add(
                MonitorAlert(
                    id = "queue_size_$timestamp",
                    type = AlertType.QUEUE_SIZE,
                    severity = AlertSeverity.WARNING,
                    message = "Queue size is high: ${currentStats.queueSize} jobs",
                    timestamp = timestamp,
                    value = currentStats.queueSize.toDouble(),
                    threshold = alertThresholds.maxQueueSize.toDouble()
                )
            )
        }

        // Success rate alert
        if (currentStats.successRate < alertThresholds.minSuccessRate) {
            // successRate is a fraction and is compared as one; the message scales and truncates
            // it, so 0.857 shows as 85%.
            newAlerts.add(
                MonitorAlert(
                    id = "success_rate_$timestamp",
                    type = AlertType.SUCCESS_RATE,
                    severity = AlertSeverity.ERROR,
                    message = "Success rate is low: ${(currentStats.successRate * 100).toInt()}%",
                    timestamp = timestamp,
                    value = currentStats.successRate.toDouble(),
                    threshold = alertThresholds.minSuccessRate.toDouble()
                )
            )
        }

        // Long running jobs alert
        val currentTime = System.currentTimeMillis()
        val maxExecutionTimeMs = alertThresholds.maxExecutionTime.inWholeMilliseconds
        // A job counts only if it is RUNNING and its age since startedAt exceeds the limit. With a
        // 300000 ms limit, a job started 301000 ms ago qualifies.
        val longRunningJobs = jobManager.runningJobsFlow.value.values.filter {
            it.state == JobState.RUNNING &&
            currentTime - it.startedAt > maxExecutionTimeMs
        }
        
        if (longRunningJobs.isNotEmpty()) {
            // The value is a count of jobs, so the threshold is 0 and one or more long runners
            // raise a single alert that lists them in details.
            newAlerts.add(
                MonitorAlert(
                    id = "long_running_$timestamp",
                    type = AlertType.LONG_RUNNING_JOBS,
                    severity = AlertSeverity.WARNING,
                    message = "${longRunningJobs.size} jobs running for more than ${alertThresholds.maxExecutionTime.inWholeSeconds}s",
                    timestamp = timestamp,
                    value = longRunningJobs.size.toDouble(),
                    threshold = 0.0,
                    details = longRunningJobs.map { "${it.id} (${it.type})" }
                )
            )
        }

        // Memory usage alert
        val memoryUsage = getUsedMemoryMB()
        if (memoryUsage > alertThresholds.maxMemoryUsage) {
            newAlerts.add(
                MonitorAlert(
                    id = "memory_usage_$timestamp",
                    type = AlertType.MEMORY_USAGE,
                    severity = AlertSeverity.ERROR,
                    message = "Memory usage is high: ${memoryUsage}MB",
                    timestamp = timestamp,
                    value = memoryUsage.toDouble(),
                    threshold = alertThresholds.maxMemoryUsage.toDouble()
                )
            )
        }

        // Update alerts
        if (newAlerts.isNotEmpty()) {
            alertHistory.addAll(newAlerts)
            // activeAlerts is recomputed only when a new alert is raised, so entries older than an
            // hour stay published until the next alert.
            _activeAlerts.value = getRecentAlerts()
        }
    }

    /**
     * Update monitor statistics.
     */
    private fun updateMonitorStats() {
        // Cancelled jobs are not included; only completed and failed jobs count as processed.
        val totalJobsProcessed = jobMetrics.values.sumOf { it.completedCount + it.failedCount }
        val totalAlerts = getRecentAlerts().size
        val performanceSamples = performanceHistory.size
        val averageJobTime = getAverageJobTime()
        val memoryUsage = getUsedMemoryMB()
        val uptime = System.currentTimeMillis() - startTime

        // Arguments are positional, so their order must match MonitorStats' constructor.
        _monitorStats.value = MonitorStats(
            totalJobsProcessed,
            totalAlerts,
            performanceSamples,
            averageJobTime,
            memoryUsage,
            uptime
        )
    }

    /**
     * Update job metrics for real-time tracking.
     */
    private fun updateJobMetrics(runningJobs: Collection<Job>) {
        runningJobs.forEach { job ->
            val metrics = jobMetrics.getOrPut(job.type.name) { JobMetrics(job.type) }
            // putIfAbsent returns null only the first time an id is seen, so startedCount rises
            // once per job even though the map is emitted many times.
            if (trackedJobs.putIfAbsent(job.id, job) == null) metrics.startedCount++
            
            // Update with current execution info
            if (job.state == JobState.RUNNING) {
                val executionTime = System.currentTimeMillis() - job.startedAt
                // This is overwritten for each running job of the type, so it holds the elapsed
                // time of the last one iterated.
                metrics.currentExecutionTime = executionTime
            }
        }

        // A tracked job no longer in the map has ended; JobManager has set its final state.
        val runningIds = runningJobs.map { it.id }.toSet()
        // Filtering into a list first means removals from trackedJobs happen after the scan over
        // its values, not during it.
        trackedJobs.values.filter { it.id !in runningIds }.forEach { job ->
            trackedJobs.remove(job.id)
            val metrics = jobMetrics.getOrPut(job.type.name) { JobMetrics(job.type) }
            // Measured up to the moment the monitor sees the job leave the map, not to a recorded
            // end time.
            val executionTime = System.currentTimeMillis() - job.startedAt
            when (job.state) {
                JobState.COMPLETED -> metrics.apply {
                    completedCount++
                    totalExecutionTime += executionTime
                    // Integer division: three completions totalling 1000 ms give an average of
                    // 333.
                    averageExecutionTime = totalExecutionTime / completedCount
                    // The first completion sets the minimum directly, so the field's initial value
                    // is never compared against.
                    minExecutionTime = if (completedCount == 1) executionTime else minOf(minExecutionTime, executionTime)
                    maxExecutionTime = maxOf(maxExecutionTime, executionTime)
                }
                JobState.FAILED -> metrics.apply { failedCount++; recentFailures.add(System.currentTimeMillis()) }
                JobState.CANCELLED -> metrics.cancelledCount++
                else -> {}
            }
            // maxOf(1, …) avoids dividing by zero when only cancellations have occurred. For
            // example, 1 failure and 3 completions give 0.25.
            metrics.failureRate = metrics.failedCount.toFloat() / maxOf(1, metrics.completedCount + metrics.failedCount)
        }
    }

    /**
     * Get current memory usage in MB.
     */
    private fun getUsedMemoryMB(): Long {
        val runtime = Runtime.getRuntime()
        // Converts bytes to whole megabytes; integer division truncates, so 1.9 MB reports as 1.
        return (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)
    }

    /**
     * Get a random placeholder value in place of a real CPU usage reading.
     */
    private fun getCPUUsage(): Double {
        return Math.random() * 100
    }

    /**
     * Get average job execution time.
     */
    private fun getAverageJobTime(): Long {
        val completedMetrics = jobMetrics.values.filter { it.completedCount > 0 }
        return if (completedMetrics.isNotEmpty()) {
            // Unweighted mean of per-type averages. A type averaging 100 ms over 10 jobs and one
            // averaging 300 ms over 1 job give 200, not about 118.
            completedMetrics.map { it.averageExecutionTime }.average().toLong()
        } else {
            0L
        }
    }

    /**
     * Get recent alerts (last hour).
     */
    private fun getRecentAlerts(): List<MonitorAlert> {
        val oneHourAgo = System.currentTimeMillis() - 3600000
        // Uses the same one-hour window as failedJobsLastHour.
        return alertHistory.filter { it.timestamp > oneHourAgo }
    }
}
