/*
 * When the effect is disposed, removes the overlay_skin_factory_area focus area and clears the
 * SkinFactoryKeys key handler, dropping both in one step.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class SkinFactoryAreaDisposable(
    private val focusManager: TVFocusManager,
) : DisposableEffectResult {
    override fun dispose() {
        focusManager.removeArea("overlay_skin_factory_area")
        SkinFactoryKeys.setKeyHandler(null)
    }
}
