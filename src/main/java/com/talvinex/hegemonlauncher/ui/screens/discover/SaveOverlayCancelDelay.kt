package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

// Moves focus to the overlay's cancel button after a short delay.
suspend fun saveOverlayCancelDelay() {
    // Cancelling the coroutine during this wait skips the focus move.
    delay(100L)
    TVFocusManager.getInstance().requestFocus(0L, "save_overlay_cancel_btn")
}
