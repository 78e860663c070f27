package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

// Focus requester loop of StreamingOverlayWithBlur
internal suspend fun streamingOverlayWithBlurFocusLoop(
    isVisible: Boolean,
    firstFocusId: String
) {
    // Does nothing when not visible; otherwise it spans 80 + 3 × 80 = 320 ms in total.
    if (isVisible) {
        // Initial delay before the first focus request
        delay(80)
        // Request focus 3 times, 80 ms apart
        repeat(3) {
            TVFocusManager.getInstance().requestFocusNow(firstFocusId)
            delay(80)
        }
    }
}
