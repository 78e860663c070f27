/*
 * Declares a high-priority focus animation job for a card hover that can be cancelled but not
 * paused. It scales over a 200 ms base duration and wraps the wait in start and end hooks.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.performance.PerformanceManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

class CardHoverAnimationJob(override val fragment: String) : AdaptiveAnimationJob() {
    override val animationType = PerformanceManager.AnimationType.SCALE
    override val baseDurationMs = 200L
    override val type = JobType.FOCUS_ANIMATION
    override val priority = JobPriority.HIGH
    override val canBeCancelled = true
    override val canBePaused = false
    private var cardId: String? = null
    private var isHovering: Boolean = false
    private var onAnimationStart: suspend () -> Unit = {}
    private var onAnimationEnd: suspend () -> Unit = {}
    
    /**
     * The end hook runs only if the delay completes. A cancellation during the delay throws out of
     * this method, so onAnimationEnd is skipped.
     */
    override suspend fun awaitDelay(delayMs: Long) {
        AppLogger.d("CardHoverAnimationJob", "Animating card ${cardId}, hovering=${isHovering}")
        onAnimationStart()
        delay(delayMs)
        onAnimationEnd()
    }
    
    override val label: String get() {
        return "CardHover(${cardId}, hovering=${isHovering}, fragment=$fragment)"
    }
}
