/*
 * Moves focus back to a remembered row once the edit dialog has closed, then clears the request so
 * it runs only once.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun restoreRowFocusAfterDialog(
    showEditBox: MutableState<Boolean>,
    focusRowAfterDialogClose: MutableState<String?>,
) {
    // Nothing is restored while the dialog is still shown.
    if (showEditBox.value) return
    if (focusRowAfterDialogClose.value == null) return

    // Waits 300 ms before it reads the pending id and requests focus.
    delay(300)
    TVFocusManager.getInstance().requestFocus(focusRowAfterDialogClose.value!!)
    focusRowAfterDialogClose.value = null
}
