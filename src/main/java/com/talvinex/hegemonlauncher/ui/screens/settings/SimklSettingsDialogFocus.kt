/*
 * Focus helpers for the Simkl settings dialog. One registers the dialog's area with the device
 * auth button as the default and flags the dialog as composed. Once that flag is set, another
 * fires a detached coroutine that waits 100 ms and then requests focus on that button.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun showSimklDialogOverlay(dialogComposed: MutableState<Boolean>) {
    TVFocusManager.getInstance().registerArea(
        TVFocusArea(
            areaId = "simkl_dialog_area",
            defaultFocusId = "simkl_device_auth_button"
        )
    )
    dialogComposed.value = true
}

private suspend fun announceSimklAuthFocus() {
    delay(100L)
    TVFocusManager.getInstance().requestFocus(0L, "simkl_device_auth_button")
}

private suspend fun launchSimklAuthFocus(dialogComposed: MutableState<Boolean>) {
    if (dialogComposed.value) {
        // Launching in GlobalScope lets this function return at once, without waiting for the
        // delayed focus request.
        GlobalScope.launch {
            announceSimklAuthFocus()
        }
    }
}
