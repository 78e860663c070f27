/*
 * Waits 100 ms and then asks the focus manager to focus the list name input, but only when
 * overlayComposed is already true.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

suspend fun focusListInputAfterDelay(overlayComposed: MutableState<Boolean>) {
    if (overlayComposed.value) {
        delay(100)
        TVFocusManager.getInstance().requestFocus(0L, "create_list_input")
    }
}
