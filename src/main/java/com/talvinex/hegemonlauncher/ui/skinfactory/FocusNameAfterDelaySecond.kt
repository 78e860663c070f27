package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

// Focuses the skin-name field after a short delay.
internal suspend fun focusNameAfterDelaySecond(focusManager: TVFocusManager) {
    // The 80 ms wait gives the field time to mount before focus is requested.
    delay(80L)
    focusManager.requestFocus(0L, "overlay_sf_name")
}
