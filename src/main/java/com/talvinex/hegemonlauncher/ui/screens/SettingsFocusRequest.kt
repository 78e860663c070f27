/*
 * While the settings drawer is open, focuses the settings profile pill after 100 ms. Calls within
 * 500 ms of the last accepted one are dropped.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun requestSettingsFocus(
    lastSettingsFocusRequestTs: MutableState<Long>,
    showSettingsDrawer: MutableState<Boolean>,
) {
    if (showSettingsDrawer.value) {
        val now = System.currentTimeMillis()
        val lastSettingsFocusRequestTsValue = lastSettingsFocusRequestTs.value
        // With a last request at 1000 ms, a call at 1400 returns early, but one at 1600 proceeds.
        val timeSinceLastRequest = now - lastSettingsFocusRequestTsValue
        // Ignore requests that arrive within 500 ms of the previous one
        if (timeSinceLastRequest < 500L) {
            return
        }
        // Stamped before the delays, so calls arriving during the waits are throttled.
        lastSettingsFocusRequestTs.value = now
        delay(100)
        TVFocusManager.getInstance().requestFocus("settings_profile_pill")
        // The function returns only 300 ms after the focus request.
        delay(300)
    }
}
