package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/** When the close trigger is set, lets the focus manager close the overlay
 *  and dismisses the dialog. */
internal fun closeOverlayIfTriggered(onDismiss: () -> Unit, closeTrigger: State<Boolean>) {
    if (closeTrigger.value) {
        // The focus manager's close flag is reset before onDismiss runs; a false trigger does
        // nothing.
        TVFocusManager.getInstance().resetCloseOverlay()
        onDismiss()
    }
}
