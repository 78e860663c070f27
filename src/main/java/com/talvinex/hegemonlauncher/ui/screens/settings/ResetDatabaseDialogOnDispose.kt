/*
 * Runs as the disposal step of a Compose effect for the reset database dialog. It drops the
 * dialog's focus area, then hands focus back to whatever held it before, if anything did.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.runtime.DisposableEffectResult

/** Restore focus when the reset database dialog is removed. */
private class ResetDatabaseDialogOnDispose(
    private val previousFocusId: String?
) : DisposableEffectResult {
    override fun dispose() {
        TVFocusManager.getInstance().removeArea("reset_dialog_area")
        if (previousFocusId != null) {
            // The restore runs in a new main-thread scope, so it can still fire after this
            // disposal returns.
            CoroutineScope(Dispatchers.Main).launch {
                delay(50L)
                TVFocusManager.getInstance().requestFocusNow(previousFocusId)
            }
        }
    }
}
