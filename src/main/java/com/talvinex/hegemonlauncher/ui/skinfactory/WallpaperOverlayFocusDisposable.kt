/*
 * Cleanup result for a Compose disposable effect: when disposed, it removes the "overlay_wp_area"
 * focus area from the given TV focus manager.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

private class WallpaperOverlayFocusDisposable(
    private val focusManager: TVFocusManager,
) : DisposableEffectResult {
    override fun dispose() {
        focusManager.removeArea("overlay_wp_area")
    }
}
