/*
 * Closes the biography dialog only when the close trigger and the dialog flag are both true, so
 * calls after it has closed do nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

fun closeBiographyIfTriggered(
    context: Context,
    showBiographyDialog: MutableState<Boolean>,
    biographyCloseTrigger: State<Boolean>
) {
    if (biographyCloseTrigger.value && showBiographyDialog.value) {
        showBiographyDialog.value = false
        // Other contexts skip the overlay dismissal but still reset the focus manager.
        if (context is MainActivity) {
            context.dismissBiographyOverlay()
        }
        TVFocusManager.getInstance().resetCloseOverlay()
    }
}
