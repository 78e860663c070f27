/*
 * Implements AnimationProgressListener so that each of the five lifecycle callbacks builds a "View
 * animation" message with the animation id. Each callback passes that message to AppLogger.d under
 * the tag UniversalAnimationExamples. It holds no fields, so it carries nothing between callbacks.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger

internal class ViewAnimationListener : AnimationProgressListener {
    
    override fun onAnimationCancelled(animationId: String) {
        AppLogger.d("UniversalAnimationExamples", "View animation $animationId cancelled")
    }
    
    override fun onAnimationProgress(animationId: String, progress: Float) {
        AppLogger.d("UniversalAnimationExamples", "View animation $animationId progress: $progress")
    }
    
    override fun onAnimationCompleted(animationId: String, result: AnimationResult?) {
        AppLogger.d("UniversalAnimationExamples", "View animation $animationId completed: $result")
    }
    
    override fun onAnimationFailed(animationId: String, error: String?) {
        AppLogger.d("UniversalAnimationExamples", "View animation $animationId failed: $error")
    }
    
    /**
     * The type argument is ignored; only the animation id reaches the message.
     */
    override fun onAnimationStarted(animationId: String, type: String?) {
        AppLogger.d("UniversalAnimationExamples", "View animation $animationId started")
    }
}
