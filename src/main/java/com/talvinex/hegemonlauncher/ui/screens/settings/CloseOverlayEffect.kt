/*
 * Dismisses every settings dialog, input and overlay when a shared close trigger reads true, then
 * asks the TV focus manager to reset that trigger. While the trigger is false it does nothing, so
 * calling it on each trigger change is harmless. The eight flags are independent, so any mix of
 * them can be open at once and all are closed in one pass.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal suspend fun closeOverlayEffect(
    closeOverlayTrigger: State<Boolean>,
    showTraktDialog: MutableState<Boolean>,
    showSimklDialog: MutableState<Boolean>,
    showWeTrakrDialog: MutableState<Boolean>,
    showFanartInput: MutableState<Boolean>,
    showOmdbInput: MutableState<Boolean>,
    showResetDialog: MutableState<Boolean>,
    showResetSlmDialog: MutableState<Boolean>,
    showTraktOverlay: MutableState<Boolean>
) {
    // The trigger is only read here and is reset through TVFocusManager, not by writing this
    // State.
    if (closeOverlayTrigger.value) {
        // Close any open overlay/dialog
        if (showTraktDialog.value) {
            // Each flag is written only when it is true, which skips a state write for overlays
            // that are already closed.
            showTraktDialog.value = false
        }
        if (showSimklDialog.value) {
            showSimklDialog.value = false
        }
        if (showWeTrakrDialog.value) {
            showWeTrakrDialog.value = false
        }
        if (showFanartInput.value) {
            showFanartInput.value = false
        }
        if (showOmdbInput.value) {
            showOmdbInput.value = false
        }
        if (showResetDialog.value) {
            showResetDialog.value = false
        }
        if (showResetSlmDialog.value) {
            showResetSlmDialog.value = false
        }
        if (showTraktOverlay.value) {
            showTraktOverlay.value = false
        }
        // Reset the trigger
        TVFocusManager.getInstance().resetCloseOverlay()
    }
}
