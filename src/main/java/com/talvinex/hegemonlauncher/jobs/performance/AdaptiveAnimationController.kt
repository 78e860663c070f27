/*
 * Picks an animation tier and a worker thread count from a PerformanceLevel, and answers whether
 * and how long animations should run. The two suspend adjust methods are the only writers of tier
 * and thread count, and they share one Mutex. The readers take no lock and use the @Volatile
 * fields directly. A sustained stretch of low performance can switch on a permanent disable mode,
 * which overrides the tier in every reader until resetPerformanceState clears it.
 */
package com.talvinex.hegemonlauncher.jobs.performance

import com.talvinex.hegemonlauncher.jobs.performance.PerformanceMonitor.PerformanceLevel
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Adaptive Animation Controller - Manages animation tiers based on device performance
 */
class AdaptiveAnimationController {
    
    private val TAG = "AdaptiveAnimationController"
    
    // Thread safety
    private val mutex = Mutex()
    /**
     * When false, both adjust methods return at once and leave tier and thread count as they are.
     */
    private val isEnabled = AtomicBoolean(true)
    
    // Current settings
    private val maxThreads = AtomicInteger(Runtime.getRuntime().availableProcessors())
    /**
     * Starts at 4 whatever maxThreads is, so on a 2-core device it reads 4 until the first
     * adjustThreadCount call caps it.
     */
    private val currentThreads = AtomicInteger(4) // Default to 4 threads
    
    // Animation tier configuration
    enum class AnimationTier {
        FULL,      // All animations enabled, full duration
        REDUCED,   // Complex animations disabled, shorter durations
        MINIMAL,   // Slide and complex animations disabled, fades only
        DISABLED   // All animations disabled
    }
    
    // Animation types for fine-grained control
    enum class AnimationType {
        SLIDE,     // Carousel slide transitions
        FADE,      // Fade in/out effects
        COMPLEX    // Complex composite animations
    }
    
    @Volatile
    private var currentAnimationTier = AnimationTier.FULL
    /**
     * Wall-clock time in milliseconds when the current low-performance stretch began, with 0
     * meaning no stretch is being tracked.
     */
    @Volatile
    private var lowPerformancePeriodStart = 0L
    /**
     * Once true, getCurrentSettings, scaleDuration, isAnimationEnabled and isAnimationTypeEnabled
     * all behave as DISABLED, whatever the performance level.
     */
    @Volatile
    private var permanentDisableMode = false
    
    // Configuration constants
    private val LOW_PERFORMANCE_PERIOD_THRESHOLD = 30_000L // 30 seconds
    
    // Animation settings for each tier
    private val animationSettings = mapOf(
        AnimationTier.FULL to AnimationSettings(
            enabled = true,
            durationMultiplier = 1.0f,
            enableSlideAnimations = true,
            enableFadeAnimations = true,
            enableComplexAnimations = true,
            maxConcurrentAnimations = 8
        ),
        AnimationTier.REDUCED to AnimationSettings(
            enabled = true,
            durationMultiplier = 0.6f,
            enableSlideAnimations = true,
            enableFadeAnimations = true,
            enableComplexAnimations = false,
            maxConcurrentAnimations = 4
        ),
        AnimationTier.MINIMAL to AnimationSettings(
            enabled = true,
            durationMultiplier = 0.3f,
            enableSlideAnimations = false,
            enableFadeAnimations = true,
            enableComplexAnimations = false,
            maxConcurrentAnimations = 2
        ),
        AnimationTier.DISABLED to AnimationSettings(
            enabled = false,
            durationMultiplier = 0.0f,
            enableSlideAnimations = false,
            enableFadeAnimations = false,
            enableComplexAnimations = false,
            maxConcurrentAnimations = 0
        )
    )
    
    /**
     * One row of the per-tier table; durationMultiplier is applied by scaleDuration, and the three
     * flags are read by isAnimationTypeEnabled.
     */
    data class AnimationSettings(
        val enabled: Boolean,
        val durationMultiplier: Float,
        val enableSlideAnimations: Boolean,
        val enableFadeAnimations: Boolean,
        val enableComplexAnimations: Boolean,
        val maxConcurrentAnimations: Int
    )
    
    data class AdaptiveStats(
        val currentTier: AnimationTier,
        val currentThreadCount: Int,
        val maxThreadCount: Int,
        val isPermanentDisabled: Boolean,
        val lowPerformanceDuration: Long,
        val isEnabled: Boolean
    )
    
    /**
     * Adjust animation tier based on performance level
     */
    suspend fun adjustAnimationTier(performanceLevel: PerformanceLevel) {
        if (!isEnabled.get()) {
            return
        }
        
        // Shares the lock with adjustThreadCount, so the two adjustments never interleave.
        mutex.withLock {
            val newTier = when (performanceLevel) {
                PerformanceLevel.EXCELLENT -> AnimationTier.FULL
                PerformanceLevel.NORMAL -> AnimationTier.REDUCED
                PerformanceLevel.DEGRADED -> AnimationTier.MINIMAL
                PerformanceLevel.CRITICAL -> AnimationTier.DISABLED
            }
            
            // The low-performance bookkeeping below runs only when the tier changes, so a level
            // that stays the same neither starts nor checks the timer.
            if (newTier != currentAnimationTier) {
                val oldTier = currentAnimationTier
                AppLogger.d(TAG, "Animation tier changed from $oldTier to $newTier")
                currentAnimationTier = newTier
                
                // Track low performance periods
                if (performanceLevel == PerformanceLevel.CRITICAL || performanceLevel == PerformanceLevel.DEGRADED) {
                    // A change into DEGRADED or CRITICAL starts the timer. Only a later change
                    // between those two checks it: for example, NORMAL to DEGRADED at 0 s, then
                    // DEGRADED to CRITICAL at 70 s, gives 70000 > 60000 and turns on permanent
                    // disable.
                    if (lowPerformancePeriodStart == 0L) {
                        lowPerformancePeriodStart = System.currentTimeMillis()
                    } else {
                        val lowPerformanceDuration = System.currentTimeMillis() - lowPerformancePeriodStart
                        if (lowPerformanceDuration > LOW_PERFORMANCE_PERIOD_THRESHOLD * 2) { // 60 seconds
                            permanentDisableMode = true
                            // Setting the tier as well means the tier is still DISABLED after
                            // resetPerformanceState, until a level that maps to another tier
                            // arrives.
                            currentAnimationTier = AnimationTier.DISABLED
                        }
                    }
                } else if (lowPerformancePeriodStart != 0L) {
                    // Any change to FULL or REDUCED ends the stretch and clears the start time.
                    val lowPerformanceDuration = System.currentTimeMillis() - lowPerformancePeriodStart
                    AppLogger.d(TAG, "Low performance period ended after ${lowPerformanceDuration}ms")
                    lowPerformancePeriodStart = 0L
                }
            }
        }
    }
    
    /**
     * Adjust thread count based on performance level
     */
    suspend fun adjustThreadCount(performanceLevel: PerformanceLevel) {
        if (!isEnabled.get()) {
            return
        }
        
        mutex.withLock {
            val newThreadCount = when (performanceLevel) {
                PerformanceLevel.EXCELLENT -> {
                    // Capped by the core count: with 4 cores, EXCELLENT gives minOf(4, 6) = 4 and
                    // DEGRADED gives 2.
                    minOf(maxThreads.get(), 6) // Up to 6 threads
                }
                PerformanceLevel.NORMAL -> {
                    minOf(maxThreads.get(), 4) // Up to 4 threads
                }
                PerformanceLevel.DEGRADED -> {
                    minOf(maxThreads.get(), 2) // Up to 2 threads
                }
                // CRITICAL always gives 1, whatever the core count.
                PerformanceLevel.CRITICAL -> 1 // Single thread only
            }
            
            if (newThreadCount != currentThreads.get()) {
                val oldCount = currentThreads.get()
                currentThreads.set(newThreadCount)
                AppLogger.d(TAG, "Thread count adjusted from $oldCount to $newThreadCount")
            }
        }
    }
    
    /**
     * Check if animations are enabled
     */
    fun isAnimationEnabled(): Boolean {
        // Reads the @Volatile fields without the mutex, so a concurrent adjustment may show up one
        // call later.
        return !permanentDisableMode && getCurrentSettings().enabled
    }
    
    /**
     * Scale animation duration based on current tier
     */
    fun scaleDuration(baseDuration: Long): Long {
        if (permanentDisableMode) {
            return 0L // No animation duration in permanent disable mode
        }
        
        val settings = getCurrentSettings()
        // The result is truncated toward zero. A base of 300 ms gives 300 at FULL, 180 at REDUCED,
        // 90 at MINIMAL and 0 at DISABLED.
        return (baseDuration * settings.durationMultiplier).toLong()
    }
    
    /**
     * Get current animation settings
     */
    fun getCurrentSettings(): AnimationSettings {
        val tier = if (permanentDisableMode) AnimationTier.DISABLED else currentAnimationTier
        // The map has an entry for every AnimationTier, so this lookup does not yield null.
        return animationSettings[tier]!!
    }
    
    /**
     * Get current thread count
     */
    fun getCurrentThreadCount(): Int {
        return currentThreads.get()
    }
    
    /**
     * Check if specific animation type is enabled
     */
    fun isAnimationTypeEnabled(type: AnimationType): Boolean {
        // The same result would follow from the DISABLED row, whose flags are all false; this
        // check just returns before the lookup.
        if (permanentDisableMode) {
            return false
        }
        
        val settings = getCurrentSettings()
        return when (type) {
            AnimationType.SLIDE -> settings.enableSlideAnimations
            AnimationType.FADE -> settings.enableFadeAnimations
            AnimationType.COMPLEX -> settings.enableComplexAnimations
        }
    }
    
    /**
     * Reset permanent disable mode
     */
    fun resetPerformanceState() {
        // Leaves currentAnimationTier untouched, so the tier recovers only when the next
        // adjustAnimationTier call maps to a different tier.
        permanentDisableMode = false
        lowPerformancePeriodStart = 0L
        AppLogger.d(TAG, "Performance state reset")
    }
}
