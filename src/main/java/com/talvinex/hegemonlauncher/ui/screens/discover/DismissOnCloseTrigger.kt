/*
 * When the close-overlay flag is true, runs onDismiss and then resets the flag through the focus
 * manager.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal fun dismissOnCloseTrigger(onDismiss: () -> Unit, closeOverlayTrigger: State<Boolean>) {
    if (closeOverlayTrigger.value) {
        onDismiss()
        TVFocusManager.getInstance().resetCloseOverlay()
    }
}
