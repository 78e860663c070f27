package com.talvinex.hegemonlauncher.performance

import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Watches device load (memory pressure and how long recent jobs took) and picks an animation
 * quality from it. Animation jobs ask it whether to animate and for how long.
 */
class PerformanceManager private constructor() {

    enum class AnimationQuality { HIGH, MEDIUM, LOW, MINIMAL }

    enum class AnimationType { FADE, SLIDE, SCALE, COMPLEX }

    internal val tag = "PerformanceManager"
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    internal val qualityState = MutableStateFlow(AnimationQuality.HIGH)
    /** Estimated frame cost in ms (16 is a smooth 60 fps frame). */
    internal val frameTimeState = MutableStateFlow(16f)
    private val memoryUsageState = MutableStateFlow(0f)
    private val appliedQuality = MutableStateFlow(AnimationQuality.HIGH)

    /** Job id to (execution time ms, recorded-at ms). */
    private val jobTimes = ConcurrentHashMap<String, Long>()
    private val jobRecordedAt = ConcurrentHashMap<String, Long>()

    val animationQuality: StateFlow<AnimationQuality> get() = appliedQuality

    fun recordJobExecutionTime(jobId: String, executionTime: Long) {
        jobTimes[jobId] = executionTime
        jobRecordedAt[jobId] = System.currentTimeMillis()
    }

    internal fun collectMetrics() {
        val runtime = Runtime.getRuntime()
        val used = runtime.totalMemory() - runtime.freeMemory()
        memoryUsageState.value = used.toFloat() / runtime.maxMemory().coerceAtLeast(1L)
        // Only timings from the last minute count.
        val cutoff = System.currentTimeMillis() - 60_000L
        jobRecordedAt.entries.removeIf { (it.value as Number).toLong() < cutoff }
        jobTimes.keys.retainAll(jobRecordedAt.keys)
        val recent = jobTimes.values
        frameTimeState.value = if (recent.isEmpty()) 16f else (recent.average().toFloat() / 4f).coerceIn(8f, 100f)
    }

    internal fun evaluateQuality() {
        val frame = frameTimeState.value
        val memory = memoryUsageState.value
        qualityState.value = when {
            frame > 50f || memory > 0.9f -> AnimationQuality.MINIMAL
            frame > 33f || memory > 0.8f -> AnimationQuality.LOW
            frame > 20f || memory > 0.7f -> AnimationQuality.MEDIUM
            else -> AnimationQuality.HIGH
        }
    }

    internal fun applyQuality() {
        if (appliedQuality.value != qualityState.value) {
            AppLogger.d(tag, "Animation quality ${appliedQuality.value} -> ${qualityState.value}")
            appliedQuality.value = qualityState.value
        }
    }

    /** Complex animations need HIGH, the rest are dropped only at MINIMAL. */
    fun shouldAnimate(type: AnimationType): Boolean = when (qualityState.value) {
        AnimationQuality.HIGH -> true
        AnimationQuality.MEDIUM -> type != AnimationType.COMPLEX
        AnimationQuality.LOW -> type != AnimationType.COMPLEX
        AnimationQuality.MINIMAL -> false
    }

    /** Scales a duration down with the quality: 100%, 75%, 50%, 0%. */
    fun adjustDuration(baseDurationMs: Long): Long = when (qualityState.value) {
        AnimationQuality.HIGH -> baseDurationMs
        AnimationQuality.MEDIUM -> baseDurationMs * 3 / 4
        AnimationQuality.LOW -> baseDurationMs / 2
        AnimationQuality.MINIMAL -> 0L
    }

    companion object {
        @Volatile
        private var instance: PerformanceManager? = null

        @JvmStatic
        fun getInstance(): PerformanceManager =
            instance ?: synchronized(this) { instance ?: PerformanceManager().also { instance = it } }
    }
}
