/*
 * Acts as the disposal result of a Compose effect. On dispose it unregisters the color-area focus
 * area from the focus manager, with no check of picker state.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class SkinFactoryColorAreaDisposable(
    private val focusManager: TVFocusManager,
    private val picker: MutableState<PickerSession?>,
) : DisposableEffectResult {
    override fun dispose() {
        // The color area is removed whenever the effect is disposed.
        focusManager.removeArea("overlay_skin_factory_color_area")
    }
}
