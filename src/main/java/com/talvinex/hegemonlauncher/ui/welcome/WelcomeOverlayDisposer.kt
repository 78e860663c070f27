package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.DisposableEffectResult

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Removes the welcome overlay's focus area when the wizard leaves composition.
 */
class WelcomeOverlayDisposer(private val focusManager: TVFocusManager) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition; the id must match the area's registered id.
     */
    override fun dispose() {
        focusManager.removeArea("overlay_welcome_area")
    }
}
