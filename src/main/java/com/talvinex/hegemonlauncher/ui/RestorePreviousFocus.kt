package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/** Restores focus to [previousFocus] after a short delay. */
internal suspend fun restorePreviousFocus(previousFocus: String) {
    // Waits 50 ms before asking for focus. If the coroutine is cancelled during the delay, the
    // request is skipped.
    delay(50)
    val fm = TVFocusManager.getInstance()
    fm.requestFocusNow(previousFocus)
}
