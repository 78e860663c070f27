/*
 * Animates an element's scale from fromScale to toScale in equal steps and logs each value. The
 * FocusAnimationJob base runs performAnimation and then calls notifyComplete, which passes
 * completion to the supplied callback.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Element focus animation job
 * Stub implementation
 */
class ElementFocusAnimationJob(
    private val elementId: String,
    private val fromScale: Float = 1.0f,
    private val toScale: Float = 1.05f,
    fragmentId: String,
    private val onComplete: () -> Unit
) : FocusAnimationJob(fragmentId) {
    private val TAG = "ElementFocusAnimationJob"

    override suspend fun performAnimation() {
        AppLogger.d("ElementFocusAnimationJob", "Animating element: $elementId from $fromScale to $toScale")

        val steps = 10
        // With the defaults 1.0 and 1.05, each step adds 0.005, so step 10 lands on 1.05.
        val stepSize = (toScale - fromScale) / steps
        // 200 / 10 gives 20 ms per step, and 11 delays make about 220 ms in total.
        val stepDuration = 200L / steps

        // Runs steps + 1 times so the last step lands on toScale
        for (i in 0..steps) {
            val scale = fromScale + stepSize * i
            AppLogger.d("ElementFocusAnimationJob", "Step $i: scale=$scale")
            delay(stepDuration)
        }

        AppLogger.d(TAG, "Element $elementId animation complete")
    }

    override fun notifyComplete() {
        AppLogger.d("ElementFocusAnimationJob", "Element focus animation complete")
        // This is reached only after performAnimation returns without throwing, because execute
        // calls notifyComplete after it.
        onComplete()
    }

    override val label: String get() = "ElementFocusAnimation(element=$elementId, scale=$fromScale->$toScale, fragment=$fragment)"
}
