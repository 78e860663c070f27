package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

// Leaves the device dialog's focus area once the item leaves composition.
class TraktDeviceDialogDispose : DisposableEffectResult {
    /**
     * DisposableEffect calls this when its key changes as well as when it leaves composition.
     */
    override fun dispose() {
        TVFocusManager.getInstance().removeArea("trakt_device_dialog_area")
    }
}
