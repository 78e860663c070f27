/*
 * Runs one animation described by an AnimationWrapper as a pausable, cancellable job, and reports
 * its start, progress, completion, failure or cancellation to an optional listener. execute checks
 * for cancellation, waits the configured delay, dispatches on the wrapper's variant, then records
 * a Success, Error or Cancelled result in animationResult. The Compose, View and Custom helpers,
 * and the concurrent combined mode, step progress from 0 to 1 in 101 ticks spaced duration/100 ms
 * apart, checking isCancelled before each tick. Sequential combined animations instead run each
 * child as a nested job, and its listener maps the child's progress onto the parent's overall
 * fraction.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Universal animation job that can wrap any type of animation
 */
class UniversalAnimationJob(
    private val animationWrapper: AnimationWrapper,
    private val fragmentId: String,
    override val priority: JobPriority,
    private val progressListener: AnimationProgressListener?,
) : Job() {
    private val TAG = "UniversalAnimationJob"

    /**
     * Every wrapper variant reports this same JobType.
     */
    override val type: JobType = JobType.FOCUS_ANIMATION// Generic type for all animations
    override val canBePaused: Boolean = true
    override val canBeCancelled: Boolean = true

    /**
     * Moves from IDLE to RUNNING, then to COMPLETED or CANCELLED; the error path also ends in
     * COMPLETED.
     */
    private var animationState: AnimationState = AnimationState.IDLE
    /**
     * Stays null until execute finishes, fails or is cancelled after starting.
     */
    private var animationResult: AnimationResult? = null
    /**
     * A fraction from 0 to 1, written by the step loops and by the listeners of sequential
     * sub-jobs.
     */
    private var currentProgress: Float = 0f

    override suspend fun execute() {
        try {
            AppLogger.i(TAG, "Starting universal animation: ${animationWrapper.config}")
            // An early return here sets no Cancelled result and sends no listener callback, so the
            // state stays IDLE.
            if (isCancelled) {
                return
            }
            animationState = AnimationState.RUNNING
            progressListener?.onAnimationStarted(animationWrapper.id, animationWrapper.name)
            // startTime is taken before the configured delay, so with a delay of 200 ms and a
            // duration of 300 ms, totalDuration is about 500 ms or more.
            val startTime = System.currentTimeMillis()
            if (animationWrapper.config.delay > 0) {
                kotlinx.coroutines.delay(animationWrapper.config.delay)
            }

            if (isCancelled) {
                cancelWithReason("Cancelled after delay")
                return
            }

            // The helpers return on cancellation instead of throwing, so the check below is what
            // turns an interrupted run into a Cancelled result.
            when (animationWrapper) {
                is AnimationWrapper.ComposeAnimation -> executeComposeAnimation(animationWrapper)
                is AnimationWrapper.ViewAnimation -> executeViewAnimation(animationWrapper)
                is AnimationWrapper.CustomAnimation -> executeCustomAnimation(animationWrapper)
                is AnimationWrapper.CombinedAnimation -> executeCombinedAnimation(animationWrapper)
            }

            val totalDuration = System.currentTimeMillis() - startTime

            if (isCancelled) {
                cancelWithReason("Cancelled during execution")
                return
            }

            animationResult = AnimationResult.Success(
                animationId = animationWrapper.id,
                duration = totalDuration,
                finalValue = animationWrapper.config.endValue
            )

            animationState = AnimationState.COMPLETED
            progressListener?.onAnimationCompleted(animationWrapper.id, animationResult!!)

        } catch (exception: Exception) {
            // The error duration is measured from createdAt, not startTime, so it also counts the
            // time before execute ran. A CancellationException thrown by delay is an Exception
            // too, so it takes this path and is rethrown.
            val errorMessage = "Animation failed: ${animationWrapper.name} - ${exception.message}"
            animationResult = AnimationResult.Error(
                animationId = animationWrapper.id,
                duration = System.currentTimeMillis() - createdAt,
                errorMessage = errorMessage
            )
            animationState = AnimationState.COMPLETED
            progressListener?.onAnimationFailed(animationWrapper.id, errorMessage)
            throw exception
        }
    }

    private suspend fun executeComposeAnimation(animation: AnimationWrapper.ComposeAnimation) {
        val steps = 100
        // This is integer division: a 250 ms duration gives 2 ms per step, about 200 ms in total,
        // and any duration under 100 gives 0.
        val delayPerStep = animation.config.duration / steps

        for (i in 0..steps) {
            if (isCancelled) return

            currentProgress = i.toFloat() / steps
            progressListener?.onAnimationProgress(animation.id, currentProgress)

            // No delay follows the last tick, so progress 1.0 is reported just before the helper
            // returns.
            if (i < steps) {
                delay(delayPerStep)
            }
        }

        // Call the finished listener if present
        animation.finishedListener?.invoke(animation.targetValue)
    }

    private suspend fun executeViewAnimation(animation: AnimationWrapper.ViewAnimation) {
        // Start the view animation on the main thread
        withContext(Dispatchers.Main) {
            // View animation APIs must run on the Android main thread. If view is null nothing
            // starts, but the progress ticks still run.
            animation.view?.startAnimation(animation.animation)
        }

        // Monitor animation progress
        val steps = 100
        val delayPerStep = animation.config.duration / steps

        // Progress here comes from the timer alone; the view animation's own state is never read.
        for (i in 0..steps) {
            if (isCancelled) {
                // Clears the running view animation so it stops when the job is cancelled.
                withContext(Dispatchers.Main) {
                    animation.view?.clearAnimation()
                }
                return
            }

            currentProgress = i.toFloat() / steps
            progressListener?.onAnimationProgress(animation.id, currentProgress)

            if (i < steps) {
                delay(delayPerStep)
            }
        }
    }

    private suspend fun executeCustomAnimation(animation: AnimationWrapper.CustomAnimation) {
        val steps = 100
        val delayPerStep = animation.config.duration / steps

        for (i in 0..steps) {
            if (isCancelled) {
                // onCancel runs only on this path, and onComplete only after the loop has
                // finished.
                AppLogger.i("anim", "wrapper executeCustomAnimation: Custom animation cancelled: ${animation.id}")
                animation.onCancel?.invoke()
                return
            }

            currentProgress = i.toFloat() / steps
            progressListener?.onAnimationProgress(animation.id, currentProgress)

            // Execute the custom animation block
            try {
                // The block gets the same fraction the listener just received. A throw is logged
                // and rethrown to execute, which records an Error.
                animation.animationBlock(currentProgress)
            } catch (e: Exception) {
                AppLogger.i(TAG, "wrapper excCustom: Error in custom animation block: ${e.message}")
                throw e
            }

            if (i < steps) {
                delay(delayPerStep)
            }
        }
        // Call completion callback
        animation.onComplete?.invoke()
    }

    private suspend fun executeCombinedAnimation(animation: AnimationWrapper.CombinedAnimation) {
        if (animation.sequential) {
            // Execute animations sequentially
            animation.animations.forEachIndexed { index, subAnimation ->
                if (isCancelled) return

                // The child job reuses this job's fragmentId and priority, and its execute is
                // called directly, in order.
                val subJob = UniversalAnimationJob(
                    animationWrapper = subAnimation,
                    fragmentId = fragmentId,
                    priority = priority,
                    progressListener = object : AnimationProgressListener {
                        override fun onAnimationStarted(animationId: String, type: String) {
                            AppLogger.i(TAG, "Sub-animation ${index + 1} started: $animationId")
                        }

                        override fun onAnimationProgress(animationId: String, progress: Float) {
                            // With 3 children, child index 1 at progress 0.5 gives (1 + 0.5) / 3 =
                            // 0.5 overall.
                            val overallProgress = (index + progress) / animation.animations.size
                            currentProgress = overallProgress
                            progressListener?.onAnimationProgress(
                                animation.id,
                                overallProgress
                            ) // Delegate to parent
                        }

                        override fun onAnimationCompleted(
                            animationId: String,
                            result: AnimationResult
                        ) {
                            // Child completion is only logged; the parent reports its own
                            // completion after the last child.
                            AppLogger.i(TAG, "Sub-animation ${index + 1} completed: $animationId")
                        }

                        override fun onAnimationFailed(
                            animationId: String,
                            errorMessage: String,
                        ) {
                            AppLogger.i(TAG, "Sub-animation ${index + 1} failed: $errorMessage")
                        }

                        override fun onAnimationCancelled(animationId: String) {
                            AppLogger.i(TAG, "Sub-animation ${index + 1} cancelled: $animationId")
                        }
                    }
                )

                // Execute the sub-job directly
                subJob.execute()
            }
        } else {
            // Execute animations concurrently
            val maxDuration =
                animation.animations.maxOfOrNull { it.config.duration } ?: 0L
            // This branch does not start the children; it only sends progress over the longest
            // child duration. With durations of 300 and 800 ms, each step is 8 ms, and an empty
            // list gives 0.
            val steps = 100
            val delayPerStep = maxDuration / steps

            for (i in 0..steps) {
                if (isCancelled) return

                currentProgress = i.toFloat() / steps
                progressListener?.onAnimationProgress(animation.id, currentProgress)

                if (i < steps) {
                    delay(delayPerStep)
                }
            }
        }
    }

    private fun cancelWithReason(reason: String) {
            // As in the error path, the duration is measured from createdAt.
            animationResult = AnimationResult.Cancelled(
                animationId = animationWrapper.id,
                duration = System.currentTimeMillis() - createdAt,
                reason = reason
            )
            animationState = AnimationState.CANCELLED
            progressListener?.onAnimationCancelled(animationWrapper.id)
    }

    /**
     * Computed on each read from the wrapper's id, name and config.
     */
    override val label: String get() =
        "UniversalAnimation(id=${animationWrapper.id}, name=${animationWrapper.name}, type=${animationWrapper.config.type}, duration=${animationWrapper.config.duration}ms)"
    override val fragment: String get() = fragmentId
}
