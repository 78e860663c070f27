/*
 * Paces a list scroll from one position to another as a FocusAnimationJob. performAnimation either
 * walks up to 20 evenly spaced intermediate positions, logging each and pausing so the walk takes
 * roughly 400 ms, or pauses 50 ms for a direct jump. notifyComplete then runs the caller's
 * onComplete callback. The job only computes and logs positions and does not touch any view
 * itself.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Job for smooth scroll animations
 */
class ScrollAnimationJob(
    private val listId: String,
    private val fromPosition: Int,
    private val toPosition: Int,
    private val smooth: Boolean = true,
    private val onComplete: () -> Unit,
    fragmentId: String
) : FocusAnimationJob(fragmentId) {

    private val TAG = AppLogger.TAG_PERFORMANCE

    override val label: String get() {
        return "ScrollAnimation(list=$listId, from=$fromPosition, to=$toPosition, smooth=$smooth, fragment=$fragment)"
    }

    override suspend fun performAnimation() {
        AppLogger.i(TAG, "ðŸ“œ [Job] Running scroll animation from $fromPosition to $toPosition")

        if (smooth) {
            // Perform smooth scrolling with intermediate steps
            val steps = minOf(20, kotlin.math.abs(toPosition - fromPosition))
            // Example: from 0 to 50 gives 20 steps of 2.5, and from 3 to 1 gives 2 steps of -1.0,
            // so backward moves count downward.
            val stepSize = (toPosition - fromPosition).toFloat() / steps
            // Integer division spreads about 400 ms over the steps, so 20 steps wait 20 ms each.
            // The guard avoids an integer division by zero when both positions are equal.
            val stepDelay = if (steps > 0) 400L / steps else 0L

            for (step in 0..steps) {
                // Truncates toward zero, so with a stepSize of 2.5, step 3 lands on 7. The range
                // includes steps itself, so the loop runs steps + 1 times.
                val currentPosition = fromPosition + (stepSize * step).toInt()
                AppLogger.d(TAG, "ðŸ“œ [Job] Scroll step ${step + 1}/$steps: $currentPosition")
                delay(stepDelay)
            }
        } else {
            // Jump to position immediately
            AppLogger.d(TAG, "ðŸ“œ [Job] Jumping to position $toPosition")
            delay(50)
        }

        AppLogger.i(TAG, "ðŸ“œ [Job] Scroll animation completed")
    }

    override fun notifyComplete() {
        AppLogger.i(TAG, "ðŸ”” [Job] Scroll animation completed")
        onComplete()
    }
}
