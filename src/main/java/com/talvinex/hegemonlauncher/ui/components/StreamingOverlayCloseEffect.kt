/*
 * Acts only when the close trigger is raised: it dismisses the overlay if it is shown, pauses
 * briefly, then clears the trigger through TVFocusManager.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Handles closing the overlay when close trigger is set.
 */
suspend fun closeOverlayEffect(
    closeOverlayTrigger: MutableState<Boolean>,
    isVisible: Boolean,
    onDismiss: () -> Unit
) {
    if (closeOverlayTrigger.value) {
        // A visible overlay is dismissed and then waits 50 ms, while a hidden one only waits 100
        // ms; both paths end in the reset.
        if (isVisible) {
            onDismiss()
            delay(50)
        } else {
            delay(100)
        }
        TVFocusManager.getInstance().resetCloseOverlay()
    }
}
