/*
 * Releases the biography overlay's focus registrations when its disposable effect ends, removing
 * its focusable, its area and its scrollable entry from the shared TVFocusManager.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class BiographyOverlayDisposable : DisposableEffectResult {
    override fun dispose() {
        TVFocusManager.getInstance().unregisterFocusable("biography_overlay")
        TVFocusManager.getInstance().removeArea("biography_overlay_area")
        TVFocusManager.getInstance().unregisterScrollable("biography_overlay")
    }
}
