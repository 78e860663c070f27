package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Refocuses the last focused app after a short delay when the app menu is not showing.
 */
private suspend fun refocusLastApp(
    showAppMenu: MutableState<Boolean>,
    lastFocusedAppId: MutableState<String?>
) {
    // Does nothing while the menu is open or when no app was focused.
    if (!showAppMenu.value && lastFocusedAppId.value != null) {
        AppLogger.d("TVFocus", "AppsTVScreen BACK: refocusing last focused appId=${lastFocusedAppId.value}")
        delay(100)
        // The state is read again after the delay, and !! needs it to still be non-null then.
        TVFocusManager.getInstance().requestFocus(0L, lastFocusedAppId.value!!)
    }
}
