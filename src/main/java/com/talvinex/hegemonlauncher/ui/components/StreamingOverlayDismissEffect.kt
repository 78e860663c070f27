/*
 * When the close trigger is set, it calls onDismiss, waits 50 ms, then has TVFocusManager reset
 * the close state without checking visibility.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Handles dismissing the overlay when close trigger is set.
 */
suspend fun dismissOverlayOnTrigger(
    closeOverlayTrigger: MutableState<Boolean>,
    onDismiss: () -> Unit
) {
    // A false trigger leaves everything untouched.
    if (closeOverlayTrigger.value) {
        onDismiss()
        delay(50)
        TVFocusManager.getInstance().resetCloseOverlay()
    }
}
