/*
 * Waits half a second, but only if the overlay is already marked as composed, then asks the shared
 * focus manager to focus the API input field.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun focusApiInputAfterOverlay(overlayComposed: MutableState<Boolean>) {
    if (overlayComposed.value) {
        delay(500)
        TVFocusManager.getInstance().requestFocus(0L, "api_input_field")
    }
}
