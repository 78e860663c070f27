/*
 * Waits 80 milliseconds, then asks the focus manager to focus `overlay_lf_name`.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusNameAfterDelay(manager: TVFocusManager) {
    delay(80L)
    manager.requestFocus(0L, "overlay_lf_name")
}
