/*
 * Closes the filter menu once closeTrigger is true, then asks the focus manager to reset its
 * close-overlay state.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/** Reacts to the close-overlay trigger. */
class FilterMenuDismissEffect(
    private val onDismiss: () -> Unit,
    private val focus: TVFocusManager,
    private val closeTrigger: MutableState<Boolean>
) {
    fun dismissIfTriggered() {
        // With a false trigger the call does nothing, so it can be run whenever the trigger
        // changes.
        if (closeTrigger.value) {
            onDismiss()
            focus.resetCloseOverlay()
        }
    }
}
