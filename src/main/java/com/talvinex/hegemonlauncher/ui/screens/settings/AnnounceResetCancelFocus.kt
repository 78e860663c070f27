/*
 * While the overlay flag is true, waits 300 milliseconds before asking the focus manager to focus
 * the reset dialog's Cancel button. Otherwise it returns at once.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun announceResetCancelFocus(overlayComposed: MutableState<Boolean>) {
    if (overlayComposed.value) {
        delay(300)
        TVFocusManager.getInstance().requestFocus(
            0L,
            "reset_cancel_button",
        )
    }
}
