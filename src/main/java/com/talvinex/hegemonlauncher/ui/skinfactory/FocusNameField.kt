package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Waits 80 ms, then requests focus on the overlay's name-field target.
 */
internal suspend fun focusNameField(focusManager: TVFocusManager) {
    delay(80L)
    focusManager.requestFocus(0, "overlay_sf_name")
}
