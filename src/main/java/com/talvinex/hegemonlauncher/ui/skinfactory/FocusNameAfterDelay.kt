package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/** Moves focus to the name field after a short delay. */
internal suspend fun focusNameAfterDelay(manager: TVFocusManager) {
    // Requests focus every time, with no state check, after 80 ms rather than 60.
    delay(80L)
    manager.requestFocus(0L, "overlay_is_name")
}
