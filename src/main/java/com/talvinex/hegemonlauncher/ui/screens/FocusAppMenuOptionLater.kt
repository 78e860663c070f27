/*
 * Waits briefly, then asks the TV focus manager to focus the first app menu option, logging any
 * failure instead of throwing it.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun focusAppMenuOptionLater() {
    // The delay sits outside the try block, so cancelling the coroutine during the wait still
    // propagates to the caller.
    delay(100)
    try {
        // A failed focus request is caught and logged, so it does not propagate to the caller.
        TVFocusManager.getInstance().requestFocus(0, "app_menu_option_0")
    } catch (e: Exception) {
        AppLogger.e("AppMenuDialog", "Failed to focus app menu option: ${e.message}")
    }
}
