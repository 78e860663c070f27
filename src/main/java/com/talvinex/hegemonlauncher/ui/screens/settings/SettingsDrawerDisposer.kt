/*
 * Disposal result that removes the "settings_notifications" and "settings_drawer_area" focus areas
 * from TVFocusManager when its effect is disposed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class SettingsDrawerDisposer : DisposableEffectResult {
    override fun dispose() {
        TVFocusManager.getInstance().removeArea("settings_notifications")
        TVFocusManager.getInstance().removeArea("settings_drawer_area")
    }
}
