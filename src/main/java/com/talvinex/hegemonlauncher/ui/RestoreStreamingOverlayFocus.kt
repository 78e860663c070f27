/*
 * Waits 50 ms for the UI to settle, then moves focus at once to the previous target and logs it.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun MainActivity.restoreStreamingOverlayFocus(previousFocus: String) {
    delay(50) // Small delay for UI to settle

    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow(previousFocus)
    AppLogger.d(TAG, "Restored focus: $previousFocus")
}
