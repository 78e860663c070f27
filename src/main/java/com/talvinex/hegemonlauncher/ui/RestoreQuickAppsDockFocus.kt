package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Restores the focus held before the quick apps dock was shown
 */
internal suspend fun MainActivity.restoreQuickAppsDockFocus(previousFocus: String) {
    // Waits 50 ms so the dock can be removed before focus returns to previousFocus.
    delay(50) // Small delay for UI to settle
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow(previousFocus)
    AppLogger.d("MainActivity", "Restored focus: $previousFocus")
}
