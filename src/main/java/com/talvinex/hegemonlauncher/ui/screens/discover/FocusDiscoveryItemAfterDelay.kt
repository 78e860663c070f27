package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusDiscoveryItemAfterDelay() {
    // If the caller is cancelled during this 100 ms wait, requestFocus never runs.
    delay(100)
    TVFocusManager.getInstance().requestFocus(0L, "discovery_row_0_item_0")
}
