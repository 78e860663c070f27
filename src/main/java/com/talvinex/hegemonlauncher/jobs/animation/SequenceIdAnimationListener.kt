/*
 * Implements AnimationProgressListener so that each of the five lifecycle callbacks builds a
 * "Sequence animation" message with the animation id. Each callback hands that message to
 * AppLogger.d under the tag UniversalAnimationExamples. It keeps no state, so one instance can
 * serve any number of animations.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger

internal class SequenceIdAnimationListener : AnimationProgressListener {
    
    override fun onAnimationCancelled(animationId: String) {
        AppLogger.d("UniversalAnimationExamples", "Sequence animation $animationId cancelled")
    }
    
    override fun onAnimationProgress(animationId: String, progress: Float) {
        AppLogger.d("UniversalAnimationExamples", "Sequence animation $animationId progress: $progress")
    }
    
    override fun onAnimationCompleted(animationId: String, result: AnimationResult?) {
        AppLogger.d("UniversalAnimationExamples", "Sequence animation $animationId completed: $result")
    }
    
    override fun onAnimationFailed(animationId: String, error: String?) {
        AppLogger.d("UniversalAnimationExamples", "Sequence animation $animationId failed: $error")
    }
    
    /**
     * The type argument is ignored; only the animation id reaches the message.
     */
    override fun onAnimationStarted(animationId: String, type: String?) {
        AppLogger.d("UniversalAnimationExamples", "Sequence animation $animationId started")
    }
}
