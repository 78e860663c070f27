package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.dispatchFocusCommand
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * SimklDialogFocusDisposable — runs when the SIMKL dialog leaves the composition.
 */
class SimklDialogFocusDisposable : DisposableEffectResult {
    /**
     * Runs once when the effect leaves composition and dispatches a focus command for the dialog's
     * area id.
     */
    override fun dispose() {
        TVFocusManager.dispatchFocusCommand("simkl_dialog_area")
    }
}
