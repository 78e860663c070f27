/*
 * Disposal step for the reset SLM dialog's effect. It removes the dialog's focus area and, when an
 * id was saved, launches restoreResetSlmFocus in a new main-thread scope to return focus after its
 * 50 ms delay.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.runtime.DisposableEffectResult

/** Restore focus when the reset SLM dialog is removed. */
private class ResetSlmDialogOnDispose(
    private val previousFocusId: String?
) : DisposableEffectResult {
    override fun dispose() {
        TVFocusManager.getInstance().removeArea("reset_slm_dialog_area")
        if (previousFocusId != null) {
            CoroutineScope(Dispatchers.Main).launch {
                restoreResetSlmFocus(previousFocusId)
            }
        }
    }
}
