package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun MainActivity.restoreStreamOverlayFocus(focusId: String) {
    delay(150) // Delay to ensure UI is rendered

    // The saved player return id is cleared after this request whether or not focus actually
    // landed.
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow(focusId)
    AppLogger.d(TAG, "Restored focus: $focusId")

    // Clear the saved focus ID after restoring it
    clearPlayerReturnFocusId()
}
