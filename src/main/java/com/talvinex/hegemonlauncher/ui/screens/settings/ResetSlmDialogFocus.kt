/*
 * Focus helpers for the reset SLM dialog. One registers its area with Cancel as the default and
 * marks it composed, one requests Cancel after 300 ms, and one refocuses a saved id after 50 ms
 * when the dialog is removed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun showResetSlmOverlay(overlayComposed: MutableState<Boolean>) {
    TVFocusManager.getInstance().registerArea(
        TVFocusArea(
            areaId = "reset_slm_dialog_area",
            defaultFocusId = "reset_slm_cancel_button"
        )
    )
    overlayComposed.value = true
}

/**
 * Does nothing while the composed flag is still false.
 */
private suspend fun announceResetSlmCancelFocus(overlayComposed: MutableState<Boolean>) {
    if (overlayComposed.value) {
        delay(300L)
        TVFocusManager.getInstance().requestFocus(0L, "reset_slm_cancel_button")
    }
}

internal suspend fun restoreResetSlmFocus(previousFocusId: String) {
    delay(50L)
    TVFocusManager.getInstance().requestFocusNow(previousFocusId)
}
