/*
 * Waits 700 ms, then opens a rating overlay as a secondary overlay, unless a stream overlay is
 * showing by then. Closing the rating overlay runs a completion handler that is given the focus id
 * captured beforehand.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.rating.RatingTarget
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayController
import com.talvinex.hegemonlauncher.ui.components.overlay.RatingOverlay
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun MainActivity.awaitAndShowRatingPrompt(target: RatingTarget, title: String) {
    delay(700L)
    // No prompt while a stream overlay is showing
    if (streamOverlayState.value != null) return

    // This is read before the overlay opens, so the handler gets the focus id from before the
    // prompt.
    val returnTarget = TVFocusManager.getInstance().getCurrentFocusedId()
    OverlayController.showSecondaryOverlay("rating_after_playback") {
        val completionHandler = remember(returnTarget) { ReviewCompletionHandler(1, returnTarget) }
        RatingOverlay(
            target = target,
            title = title,
            null,
            onClosed = { completionHandler() },
        )
    }
}
