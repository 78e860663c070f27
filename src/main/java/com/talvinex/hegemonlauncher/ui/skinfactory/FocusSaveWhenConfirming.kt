package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/** When a confirm action is pending, moves focus to its Save button. */
internal suspend fun focusSaveWhenConfirming(
    manager: TVFocusManager,
    confirmAction: MutableState<(() -> Unit)?>,
) {
    // Returns at once when no action is pending. Otherwise it waits 60 ms so the confirmation
    // appears before Save is focused.
    if (confirmAction.value != null) {
        delay(60L)
        manager.requestFocus(0L, "overlay_is_confirm_save")
    }
}
