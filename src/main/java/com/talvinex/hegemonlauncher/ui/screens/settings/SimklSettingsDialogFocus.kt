package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The area is registered before the flag is set, starting on the device auth button.
 */
private suspend fun showSimklDialogOverlay(dialogComposed: MutableState<Boolean>) {
    TVFocusManager.getInstance().registerArea(
        TVFocusArea(
            priority = 190,
            id = "simkl_dialog_area",
            lastFocusedId = "simkl_device_auth_button"
        )
    )
    dialogComposed.value = true
}

private suspend fun announceSimklAuthFocus() {
    delay(100L)
    w_2.v(TVFocusManager.Companion, "simkl_device_auth_button", 0L)
}

/**
 * Skipped unless the dialog is marked composed. The delayed call runs in a separate coroutine, so
 * this returns immediately.
 */
private suspend fun launchSimklAuthFocus(dialogComposed: MutableState<Boolean>) {
    if (dialogComposed.value) {
        GlobalScope.launch {
            announceSimklAuthFocus()
        }
    }
}
