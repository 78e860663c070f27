/*
 * Waits 80 ms, then requests focus on the element with id overlay_is_name.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun delayedFocusName(focusManager: TVFocusManager) {
    delay(80)
    focusManager.requestFocus(0L, "overlay_is_name")
}
