package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusSaveButtonAfterDelay() {
    // If the caller is cancelled during this wait, requestFocus never runs.
    delay(100L)
    TVFocusManager.getInstance().requestFocus(0L, "save_btn")
}
