/*
 * Unregisters the device dialog focus area when its Compose effect is disposed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class DialogDisposeEffect : DisposableEffectResult {
    override fun dispose() {
        // This id must match the one DialogComposedEffect registers.
        TVFocusManager.getInstance().removeArea("wetrakr_device_dialog_area")
    }
}
