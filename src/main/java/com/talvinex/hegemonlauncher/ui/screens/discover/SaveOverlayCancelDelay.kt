package com.talvinex.hegemonlauncher.ui.screens.discover

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

// Moves focus to the overlay's cancel button after a short delay.
suspend fun saveOverlayCancelDelay() {
    // Cancelling the coroutine during this wait skips the focus move.
    delay(100L)
    w_2.v(
        TVFocusManager.Companion,
        "save_overlay_cancel_btn",
        0L
    )
}
