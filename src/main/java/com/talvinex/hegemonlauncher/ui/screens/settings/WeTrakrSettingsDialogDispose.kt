/*
 * When the owning Compose effect is disposed, removes "wetrakr_dialog_area" from the shared focus
 * manager. This undoes what registerWeTrakrDialogArea registered.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class WeTrakrSettingsDialogDispose : DisposableEffectResult {
    override fun dispose() {
        TVFocusManager.getInstance().removeArea("wetrakr_dialog_area")
    }
}
