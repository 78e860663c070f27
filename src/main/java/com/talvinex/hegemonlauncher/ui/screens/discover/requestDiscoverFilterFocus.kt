/*
 * Moves TV focus to the discover filter button after a 100 ms delay when asked to; otherwise it
 * returns at once without waiting.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun requestDiscoverFilterFocus(requestFilterButtonFocus: Boolean) {
    if (requestFilterButtonFocus) {
        delay(100)
        TVFocusManager.getInstance().requestFocus(0L, "discover_filter_button")
        AppLogger.d("NewDiscoverScreen", "Requested discover filter focus")
    }
}
