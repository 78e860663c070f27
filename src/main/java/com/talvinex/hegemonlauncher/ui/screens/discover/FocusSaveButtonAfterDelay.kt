package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusSaveButtonAfterDelay() {
    // If the caller is cancelled during this wait, w_2.v never runs.
    delay(100L)
    TVFocusManager.getInstance().requestFocus(0L, "save_btn")
}
