/*
 * Runs a repeating coroutine on the main dispatcher that waits one cycle, reads the focus and
 * animation flows, and, if neither is set, submits a one-second animation to
 * UniversalAnimationManager whose completion calls onNextSlide. The isRunning and isPaused flags
 * are shared between the loop and the pause, resume and stop methods, and the loop reads them on
 * every pass. Every start first stops any earlier loop. While paused, the loop polls every second
 * instead of waiting a full cycle.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

class SpotlightAutoCycleJob {
    
    private val TAG = "SpotlightAutoCycleJob"
    
    /**
     * Handle to the current loop coroutine; replaced on each start, then cancelled and cleared by
     * stopAutoCycle.
     */
    private var cycleJob: Job? = null
    private var isRunning = false
    /**
     * While true, the loop wakes every second instead of waiting a full cycle, so a resume is
     * noticed within about a second and then begins a fresh full wait.
     */
    private var isPaused = false
    
    fun startAutoCycle(
        cycleTimeSeconds: Long,
        hasFocusFlow: StateFlow<Boolean>,
        isAnimatingFlow: StateFlow<Boolean>,
        moviesCount: Int,
        onNextSlide: () -> Unit
    ) {
        AppLogger.d(TAG, "Starting unified auto-cycle job with centralized synchronization - cycle time: ${cycleTimeSeconds}s")
        
        // Ending the earlier loop here keeps two loops from advancing the same carousel, even when
        // the guard below returns early.
        stopAutoCycle()
        
        // With zero or one item, or a cycle time that is not positive, nothing is scheduled, and
        // the stop above has already ended any previous loop.
        if (moviesCount <= 1 || cycleTimeSeconds <= 0) {
            return
        }
        
        // Set before launch so that the first loop check sees a running, unpaused cycle.
        isRunning = true
        isPaused = false
        
        // A new scope is created on every start, so the stored job is the only handle that can
        // cancel this loop.
        cycleJob = CoroutineScope(Dispatchers.Main).launch {
            AppLogger.v(TAG) { "[STATE] Unified cycle job started - running: $isRunning, paused: $isPaused" }
            try {
                while (isRunning && isActive) {
                    when {
                        isPaused -> {
                            delay(1000)
                        }
                        else -> {
                            // A 5 s cycle time gives 5000 ms.
                            val cycleDelay = cycleTimeSeconds * 1000L
                            delay(cycleDelay)
                            
                            // A pause requested during the wait skips this evaluation
                            if (!isPaused) {
                                // Both values are sampled once after the wait, so focus or a
                                // running animation skips the whole cycle rather than postponing
                                // it.
                                val currentHasFocus = hasFocusFlow.value
                                val currentIsAnimating = isAnimatingFlow.value
                                
                                // moviesCount is the value captured at start, so later changes in
                                // item count are not seen by the loop.
                                if (currentHasFocus || currentIsAnimating || moviesCount <= 1) {
                                    AppLogger.v(TAG) { "[STATE] No carousel animation - hasFocus: $currentHasFocus, isAnimating: $currentIsAnimating, moviesCount: $moviesCount" }
                                } else {
                                    AppLogger.d(TAG, "Auto-cycle starting slide animation with centralized synchronization")
                                    
                                    val animationManager = UniversalAnimationManager.getInstance()
                                    
                                    // A progress animation whose completion advances the carousel
                                    animationManager.submitAnimation(
                                        id = "SpotlightCycleTransition",
                                        name = "SpotlightCycleTransition",
                                        config = AnimationConfig(
                                            type = AnimationType.CUSTOM,
                                            duration = 1000L
                                        ),
                                        onComplete = { progress: Float ->
                                            // Move to the next slide once the animation completes
                                            if (progress >= 1.0f) {
                                                // Intermediate progress callbacks do nothing; only a
                                                // value of 1.0 or more advances the carousel.
                                                onNextSlide()
                                            }
                                        },
                                        fragmentId = "SPOTLIGHT_CAROUSEL",
                                        onFinished = {
                                            AppLogger.d(TAG, "Auto-cycle slide animation completed")
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Catching the cancellation from stopAutoCycle lets the final log line below still
                // run.
                AppLogger.v(TAG) { "[STATE] Unified cycle job cancelled" }
            } catch (e: Exception) {
                // Any other exception from the loop body ends the loop after this log line.
                AppLogger.v(TAG) { "[STATE] Unified cycle job failed: ${e.message}" }
            }
            AppLogger.v(TAG) { "[STATE] Unified cycle job ended - running: $isRunning, paused: $isPaused" }
        }
    }
    
    fun pauseCycle() {
        // Applies only to a running, unpaused cycle, so repeated calls change nothing.
        if (isRunning && !isPaused) {
            AppLogger.d(TAG, "Pausing auto-cycle job")
            isPaused = true
        }
    }
    
    fun resumeCycle() {
        // Ignored unless running and paused; the loop sees the change at its next one-second poll.
        if (isRunning && isPaused) {
            AppLogger.d(TAG, "Resuming auto-cycle job")
            isPaused = false
        }
    }
    
    /**
     * With no loop, this only resets the flags, because the null-safe cancel does nothing.
     */
    fun stopAutoCycle() {
        AppLogger.d(TAG, "Stopping auto-cycle job")
        isRunning = false
        isPaused = false
        cycleJob?.cancel()
        cycleJob = null
    }
    
    fun isRunning(): Boolean = isRunning
}
