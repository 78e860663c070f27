/*
 * When dialogComposed is true, launches a GlobalScope coroutine that waits 100 ms and then asks
 * TVFocusManager to focus "trakt_device_auth_button". Otherwise it returns without doing anything.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Focuses the device auth button after the dialog becomes composed. */
private suspend fun kotlinx.coroutines.CoroutineScope.traktDeviceAuthFocus(
    dialogComposed: androidx.compose.runtime.MutableState<Boolean>
) {
    if (dialogComposed.value) {
        GlobalScope.launch {
            kotlinx.coroutines.delay(100)
            TVFocusManager.getInstance().requestFocus("trakt_device_auth_button")
        }
    }
}
