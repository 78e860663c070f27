/*
 * Cleanup returned from a Compose DisposableEffect; when the effect leaves composition it removes
 * the overlay focus area by id, regardless of any state.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class ClearFocusAreaOnDispose(
    private val focusManager: TVFocusManager,
) : DisposableEffectResult {
    override fun dispose() {
        focusManager.removeArea("overlay_layout_factory_area")
    }
}
