/*
 * Calls onDismiss only while the close trigger reads true, then asks the focus manager to reset
 * the close-overlay state; a false trigger does nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal fun handleCloseOverlayTrigger(
    onDismiss: () -> Unit,
    focusManager: TVFocusManager,
    closeOverlayTrigger: State<Boolean>
) {
    if (closeOverlayTrigger.value) {
        onDismiss()
        focusManager.resetCloseOverlay()
    }
}
