/*
 * Resets SettingsMenuNav's categoryOpen and closeCategory to null when the Compose effect
 * returning this result is disposed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult

private class AppSettingsScreenMenuDispose : DisposableEffectResult {
    override fun dispose() {
        SettingsMenuNav.categoryOpen = null
        SettingsMenuNav.closeCategory = null
    }
}
