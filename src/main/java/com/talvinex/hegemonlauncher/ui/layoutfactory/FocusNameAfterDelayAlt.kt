/*
 * Same as `focusNameAfterDelay`: waits 80 milliseconds, then requests focus on `overlay_lf_name`.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusNameAfterDelayAlt(manager: TVFocusManager) {
    delay(80L)
    manager.requestFocus(0L, "overlay_lf_name")
}
