package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.util.ReviewPromptManager
import kotlinx.coroutines.delay

/**
 * Wait up to 60 seconds for the home screen to become idle, then display the
 * review overlay if it isn't already showing and the prompt manager allows it.
 */
suspend fun MainActivity.scheduleReviewOverlay() {
    // Checks once a second for about 60 seconds, then continues even if home never went idle.
    for (attempt in 0 until 60) {
        if (isHomeIdle()) {
            break
        }
        delay(1000)
    }
    if (!showReviewOverlay.value && ReviewPromptManager.shouldShowPrompt(this@scheduleReviewOverlay)) {
        openReviewOverlay()
    }
}
