/*
 * After 40 ms, focuses overlay_is_act_up for a negative delta and overlay_is_act_down for zero or
 * positive.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun focusOverlayActAfterDelay(manager: TVFocusManager, delta: Int) {
    delay(40)
    manager.requestFocus(if (delta < 0) "overlay_is_act_up" else "overlay_is_act_down")
}
