/*
 * Same as delayedFocusName: after an 80 ms delay, requests focus on overlay_is_name.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun delayedFocusNameAgain(focusManager: TVFocusManager) {
    delay(80)
    focusManager.requestFocus(0L, "overlay_is_name")
}
