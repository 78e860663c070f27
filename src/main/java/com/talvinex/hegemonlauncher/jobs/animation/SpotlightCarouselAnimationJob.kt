package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Splits one 1300 ms animation into five equal progress bands, each about 260 ms long.
 */
class SpotlightCarouselAnimationJob {
    
    private val TAG = "SpotlightCarouselAnimationJob"
    
    companion object {
        const val IMAGE_FADE_DURATION = 300L
        const val TEXT_FADE_DURATION = 500L
        const val TRANSITION_DELAY = 100L
    }
    
    /**
     * Executes the synchronized slide transition animation
     * Sequence: Text fades out → Background fades out → Slide changes → Background fades in → Text fades in
     */
    fun executeSlideTransition(
        onTextHide: () -> Unit,
        onImageHide: () -> Unit,
        onSlideChange: () -> Unit,
        onImageShow: () -> Unit,
        onTextShow: () -> Unit,
        onComplete: () -> Unit
    ) {
        AppLogger.d(TAG, "Starting synchronized slide transition animation")
        
        val animationManager = UniversalAnimationManager.getInstance()
        
        animationManager.submitAnimation(
            id = "SpotlightSlideTransition",
            name = "SpotlightSlideTransition",
            config = AnimationConfig(
                type = AnimationType.COMBINED,
                duration = 1300L
            ),
            onComplete = { progress ->
                // Handle different phases of the transition based on progress
                when {
                    // Phase 1: Text fade out animation (0-20%)
                    progress <= 0.2f -> {
                        // Text hides only on an update with progress exactly 0; other updates in
                        // this band do nothing.
                        if (progress == 0f) {
                            onTextHide.invoke()
                        }
                    }
                    // Phase 2: Background fade out animation (20-40%)
                    progress <= 0.4f -> {
                        // These handlers run on every progress update inside their band, so each
                        // one may fire several times and must tolerate repeats.
                        onImageHide.invoke()
                    }
                    // Phase 3: Slide change (40-60%)
                    progress <= 0.6f -> {
                        // Change the slide content
                        onSlideChange.invoke()
                    }
                    // Phase 4: Background fade in animation (60-80%)
                    progress <= 0.8f -> {
                        onImageShow.invoke()
                    }
                    // Phase 5: Text fade in animation (80-100%)
                    else -> {
                        onTextShow.invoke()
                    }
                }
            },
            fragmentId = "SPOTLIGHT_CAROUSEL",
            onFinished = {
                AppLogger.d(TAG, "Synchronized slide transition animation completed")
                onComplete()
            }
        )
    }
}
