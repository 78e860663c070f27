/*
 * Paces a tab switch as two timed halves of logging and delays, then hands the destination tab
 * index to the callback through notifyComplete.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

class TabTransitionAnimationJob(
    fragmentId: String,
    private val fromTabIndex: Int,
    private val toTabIndex: Int,
    private val onComplete: (Int) -> Unit
) : FocusAnimationJob(fragmentId) {
    private var TAG = ""
    
    override suspend fun performAnimation() {
        AppLogger.d(TAG, "Starting tab transition: ${fromTabIndex} -> ${toTabIndex}")
        
        val totalSteps = 15
        // Integer division gives 20 ms per step; each loop below runs steps 0 through 7, eight
        // iterations, so the whole transition waits 16 × 20 = 320 ms.
        val stepDuration = 300L / totalSteps
        
        // First half of the transition
        for (step in 0..totalSteps / 2) {
            AppLogger.d(TAG, "Tab transition: first half step $step")
            delay(stepDuration)
        }
        
        AppLogger.d(TAG, "Tab transition: first half done")
        
        // Second half of the transition
        for (step in 0..totalSteps / 2) {
            AppLogger.d(TAG, "Tab transition: second half step $step")
            delay(stepDuration)
        }
        
        AppLogger.d(TAG, "Tab transition completed")
    }
    
    override fun notifyComplete() {
        AppLogger.d(TAG, "Tab transition completed for tab $toTabIndex")
        // The callback receives only toTabIndex; fromTabIndex appears just in logs and the label.
        onComplete.invoke(toTabIndex)
    }
    
    override val label: String
        get() = "TabTransitionAnimation(from=$fromTabIndex, to=$toTabIndex, fragment=$fragment)"
}
