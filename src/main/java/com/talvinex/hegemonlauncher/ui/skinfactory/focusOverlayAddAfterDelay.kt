/*
 * Requests focus on the overlay_is_add key after an 80 ms pause.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun focusOverlayAddAfterDelay(manager: TVFocusManager) {
    delay(80)
    manager.requestFocus("overlay_is_add")
}
