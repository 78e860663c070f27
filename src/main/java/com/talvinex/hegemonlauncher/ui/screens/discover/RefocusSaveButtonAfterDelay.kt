/*
 * Requests focus on save_btn after a 100 ms delay; cancelling the caller during the delay skips
 * the request.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun refocusSaveButtonAfterDelay() {
    delay(100L)
    TVFocusManager.getInstance().requestFocus(0L, "save_btn")
}
