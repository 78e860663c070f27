/*
 * Removes the "trakt_dialog_area" focus area from the shared focus manager when the Compose effect
 * that returns this result is disposed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class TraktSettingsDialogDispose : DisposableEffectResult {
    override fun dispose() {
        TVFocusManager.getInstance().removeArea("trakt_dialog_area")
    }
}
