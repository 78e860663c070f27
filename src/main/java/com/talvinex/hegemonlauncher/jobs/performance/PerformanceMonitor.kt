/*
 * Measures frame pacing with a Choreographer frame callback that re-posts itself each frame while
 * monitoring is on, turning each interval into an fps value, a rolling average frame time and a
 * dropped-frame count. Every frame after the first calls recordSample, which combines that fps
 * with heap usage and thermal status into a level through two vote counts. It tells listeners when
 * the level changes, when a run of low samples becomes sustained lag, and when that run ends.
 * startMonitoring posts the first callback and also starts a once-per-second memory loop, and
 * getInstance hands out one shared instance.
 */
package com.talvinex.hegemonlauncher.jobs.performance

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.view.Choreographer
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.util.AppDispatchers
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Monitor for detecting system lag and sustained low performance from frame rate,
 * memory use and thermal state. Devices detected as high-end (including NVIDIA Shield)
 * need more low-performance samples before sustained lag is signalled.
 */
class PerformanceMonitor(private val context: Context) {

    private val TAG = "PerformanceMonitor"
    /**
     * Gates both the frame callback and the memory loop; startMonitoring flips it with
     * compareAndSet.
     */
    private val isMonitoring = AtomicBoolean(false)

    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the rest of the scope.
     */
    private val monitoringScope = CoroutineScope(AppDispatchers.Default + SupervisorJob())
    /**
     * getInstance uses the Choreographer of the constructing thread, which must have a Looper, and
     * frame callbacks run on that thread.
     */
    private val choreographer = Choreographer.getInstance()

    /**
     * Holds the last 60 frame intervals in milliseconds; the oldest is polled after each insert
     * past the limit.
     */
    private val frameTimeQueue = ConcurrentLinkedQueue<Long>()
    private val maxFrameHistory = 60
    /**
     * Zero means no earlier frame yet, so the first doFrame only stores timestamps.
     */
    private var lastFrameTime = 0L
    private var lastFrameTimeNanos = 0L

    private val droppedFrames = AtomicInteger(0)
    /**
     * Reports 60 until the first interval has been measured.
     */
    private val currentFps = AtomicInteger(60)
    private val averageFrameTime = AtomicLong(16L)

    private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    private val runtime = Runtime.getRuntime()

    // Threshold for low performance (frame rate)
    private val LOW_FPS_THRESHOLD = 30f
    
    /**
     * A plain set iterated from the frame thread; adding the same listener twice keeps one entry.
     */
    private val performanceListeners = mutableSetOf<PerformanceListener>()

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (!isMonitoring.get()) return
            val nowMs = frameTimeNanos / 1_000_000

            if (lastFrameTime != 0L) {
                // Interval in whole milliseconds for the history and fps; the drop check uses
                // the nanosecond timestamps.
                val frameTimeMs = nowMs - lastFrameTime
                frameTimeQueue.offer(frameTimeMs)
                // Removes the oldest entry once the queue holds more than 60.
                if (frameTimeQueue.size > maxFrameHistory) frameTimeQueue.poll()

                // A 33 ms interval gives 1000/33 = 30.3, stored as 30; a zero interval reports 60
                // rather than an infinite rate.
                currentFps.set(if (frameTimeMs > 0) (1000f / frameTimeMs).toInt() else 60)
                
                // Counts a dropped frame when it took longer than one 60 Hz frame
                if ((frameTimeNanos - lastFrameTimeNanos) / 1_000_000f > 16.67f) {
                    droppedFrames.incrementAndGet()
                }
                
                // The mean of up to 60 intervals, truncated to whole milliseconds.
                averageFrameTime.set(frameTimeQueue.average().toLong())
                // Runs once per frame, so every low sample equals one frame interval.
                recordSample()
            }
            
            lastFrameTime = nowMs
            lastFrameTimeNanos = frameTimeNanos
            // Frame callbacks fire only once, so without this re-post monitoring stops after a
            // single frame.
            choreographer.postFrameCallback(this)
        }
    }

    fun addPerformanceListener(listener: UnifiedJobManager) {
        performanceListeners.add(listener)
    }

    /**
     * Reads total device RAM in MB, falling back to the JVM heap limit; for example, 8 GB gives
     * 8192 MB, which is high-end on API 29 or later. Any Throwable yields false.
     */
    fun isHighEndDevice(): Boolean {
        return try {
            val totalMemMb = try {
                val memInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memInfo)
                (memInfo.totalMem / (1024 * 1024)).toInt()
            } catch (e: Exception) {
                (Runtime.getRuntime().maxMemory() / (1024 * 1024)).toInt()
            }
            
            val isHighOsVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            val model = (Build.MODEL ?: "")
            // Lowercasing with Locale.ROOT keeps the match case-insensitive whatever the device
            // locale is.
            val isKnownHighEnd = (Build.MANUFACTURER ?: "").lowercase(Locale.ROOT).contains("nvidia") ||
                                 model.lowercase(Locale.ROOT).contains("shield")

            // Criteria: (Memory >= 6000 MB AND High OS) OR (NVIDIA / Shield fallback)
            (totalMemMb >= 6000 && isHighOsVersion) || isKnownHighEnd
        } catch (e: Throwable) {
            com.talvinex.hegemonlauncher.util.AppLogger.e(TAG, "Error detecting high-end device", e)
            false
        }
    }

    private val CRITICAL_FPS_THRESHOLD    = 20f
    private val NORMAL_FPS_THRESHOLD      = 45f
    private val CRITICAL_MEMORY_THRESHOLD = 0.90f
    private val HIGH_MEMORY_THRESHOLD     = 0.75f

    // Counts how many samples in a row were DEGRADED or CRITICAL.
    // Used to signal sustained low performance rather than a single drop.
    private var consecutiveLowPerformanceCount: Int = 0

    data class PerformanceSnapshot(
        val timestamp: Long,
        val fps: Float,
        val memoryUsage: Float,
        val droppedFrames: Int,
        val level: PerformanceLevel,
        val thermalState: Int
    )

    data class PerformanceStats(
        val currentFps: Int,
        val averageFps: Float,
        val droppedFrames: Int,
        val memoryUsage: Float,
        val thermalState: Int,
        val currentLevel: PerformanceLevel,
        val consecutiveLowPerformanceCount: Int
    )

    /**
     * recordSample only produces EXCELLENT, DEGRADED or CRITICAL; NORMAL appears only as the
     * starting value.
     */
    enum class PerformanceLevel {
        EXCELLENT,
        NORMAL,
        DEGRADED,
        CRITICAL
    }

    @Volatile
    private var currentPerformanceLevel = PerformanceLevel.NORMAL
    /**
     * Keeps the newest 100 snapshots; recordSample drops the oldest.
     */
    private var performanceHistory = mutableListOf<PerformanceSnapshot>()

    interface PerformanceListener {
        fun onSustainedLowPerformance(snapshot: PerformanceSnapshot)
        fun onPerformanceRecovered(snapshot: PerformanceSnapshot)
        fun onLevelChanged(previousLevel: PerformanceLevel, currentLevel: PerformanceLevel)
    }

    private fun recordSample() {
        val fps = currentFps.get().toFloat()

        val memUsage = try {
            // Heap use as a fraction of the JVM maximum; 192 MB used of a 256 MB limit gives 0.75.
            val used = runtime.totalMemory() - runtime.freeMemory()
            used.toFloat() / runtime.maxMemory()
        } catch (e: Exception) {
            com.talvinex.hegemonlauncher.util.AppLogger.e(TAG, "Error getting memory info", e)

            0f
        }

        // Get thermal status (API 29+)
        val thermalStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                powerManager.currentThermalStatus
            } catch (e: Exception) { 0 }
        } else 0

        // Evaluate snapshot using a voting system
        val isFpsLow = fps < (CRITICAL_FPS_THRESHOLD + 2f) // ~22 fps
        val isMemoryHigh = memUsage > CRITICAL_MEMORY_THRESHOLD
        val isThermalWarning = thermalStatus >= 2 // Moderate or higher
        
        // A critical vote is cast for fps under 15, heap above 0.90 or thermal status 2 or higher.
        val criticalVotes = listOf(
            fps < (CRITICAL_FPS_THRESHOLD - 5f), // ~15 fps
            isMemoryHigh,
            isThermalWarning
        ).count { it }

        // A high vote is cast for fps under 22, heap above 0.75 or thermal status 1 or higher.
        val highVotes = listOf(
            isFpsLow,
            memUsage > HIGH_MEMORY_THRESHOLD,
            thermalStatus >= 1 // Light
        ).count { it }

        // Two critical votes give CRITICAL, otherwise two high votes give DEGRADED, otherwise
        // EXCELLENT. For example, 18 fps with heap at 0.80 and thermal 0 gets no critical votes
        // and two high votes, so DEGRADED.
        val level = if (criticalVotes >= 2) {
            PerformanceLevel.CRITICAL
        } else if (isHighEndDevice()) {
            if (highVotes >= 2) PerformanceLevel.DEGRADED else PerformanceLevel.EXCELLENT
        } else {
            if (highVotes >= 2) PerformanceLevel.DEGRADED else PerformanceLevel.EXCELLENT
        }

        if (level != currentPerformanceLevel) {
            val previous = currentPerformanceLevel
            currentPerformanceLevel = level
            com.talvinex.hegemonlauncher.util.AppLogger.i(TAG, "Level: $previous -> $level")
            // Each listener call has its own try, so one throwing listener does not stop the
            // others from being told.
            performanceListeners.forEach { 
                try {
                    it.onLevelChanged(previous, level) 
                } catch (e: Exception) {
                    com.talvinex.hegemonlauncher.util.AppLogger.e(TAG, "Listener onLevelChanged failed", e)
                }
            }
        }

        // A high-end device needs 8 low samples in a row before listeners hear of sustained
        // lag; other devices need 5. Every further low sample past the limit notifies again
        // until a non-low sample resets the count.
        val requiredSamples = if (isHighEndDevice()) 8 else 5
        // At 60 Hz, five low samples in a row take about 83 ms of frames.
        if (level == PerformanceLevel.DEGRADED || level == PerformanceLevel.CRITICAL) {
            consecutiveLowPerformanceCount++
            if (consecutiveLowPerformanceCount >= requiredSamples) {
                com.talvinex.hegemonlauncher.util.AppLogger.i(TAG, "Sustained lag: $fps FPS")
                val snapshot = PerformanceSnapshot(
                    timestamp = System.currentTimeMillis(),
                    fps = fps,
                    memoryUsage = memUsage,
                    droppedFrames = droppedFrames.get(),
                    level = level,
                    thermalState = thermalStatus
                )
                performanceListeners.forEach {
                    try {
                        it.onSustainedLowPerformance(snapshot)
                    } catch (e: Exception) {
                        com.talvinex.hegemonlauncher.util.AppLogger.e(TAG, "Listener failure", e)
                    }
                }
            }
        } else {
            // Recovery is reported only after at least one low sample, and the count always
            // resets on a non-low sample.
            if (consecutiveLowPerformanceCount > 0) {
                com.talvinex.hegemonlauncher.util.AppLogger.i(TAG, "Performance recovered")
                val snapshot = PerformanceSnapshot(
                    timestamp = System.currentTimeMillis(),
                    fps = fps,
                    memoryUsage = memUsage,
                    droppedFrames = droppedFrames.get(),
                    level = level,
                    thermalState = thermalStatus
                )
                performanceListeners.forEach {
                    try {
                        it.onPerformanceRecovered(snapshot)
                    } catch (e: Exception) {
                        com.talvinex.hegemonlauncher.util.AppLogger.e(TAG, "Listener recovery failed", e)
                    }
                }
            }
            // Any non-low sample starts the run again from zero.
            consecutiveLowPerformanceCount = 0
        }

        // A snapshot is stored for every sample, whatever the level and whether or not listeners
        // were told.
        val snapshot = PerformanceSnapshot(
            timestamp = System.currentTimeMillis(),
            fps = fps,
            memoryUsage = memUsage,
            droppedFrames = droppedFrames.get(),
            level = level,
            thermalState = thermalStatus
        )

        performanceHistory.add(snapshot)
        if (performanceHistory.size > 100) performanceHistory.removeAt(0)
    }

    fun startMonitoring() {
        // compareAndSet makes a second call do nothing while the flag is set.
        if (isMonitoring.compareAndSet(false, true)) {
            com.talvinex.hegemonlauncher.util.AppLogger.i(TAG, "Starting high-precision Shield K1 optimized monitoring")
            choreographer.postFrameCallback(frameCallback)

            monitoringScope.launch {
                while (isMonitoring.get()) {
                    // Waits one second before each reading, for as long as the flag stays set.
                    delay(1000)
                    val mi = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(mi)
                    val usedMemory = runtime.totalMemory() - runtime.freeMemory()
                    val maxMemory = runtime.maxMemory()

                    // Log status occasionally
                    if (System.currentTimeMillis() % 10000 < 1000) {
                        com.talvinex.hegemonlauncher.util.AppLogger.v(TAG, "Memory: ${usedMemory / 1_048_576}MB / ${maxMemory / 1_048_576}MB")
                    }
                }
            }
        }
    }

    companion object {
        @Volatile private var INSTANCE: PerformanceMonitor? = null

        fun getInstance(context: Context): PerformanceMonitor {
            // Double-checked locking on the volatile field builds at most one instance; later
            // calls ignore their context argument.
            return INSTANCE ?: synchronized(this) {
                // Wrapping the application context keeps the shared instance from holding on to
                // the caller's own context.
                INSTANCE ?: PerformanceMonitor(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
}
