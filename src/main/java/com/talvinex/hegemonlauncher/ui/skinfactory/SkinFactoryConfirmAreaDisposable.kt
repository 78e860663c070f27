/*
 * Acts as the disposal result of a Compose effect. On dispose it removes the confirm-area focus
 * area only if the confirm flag is still set.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class SkinFactoryConfirmAreaDisposable(
    private val focusManager: TVFocusManager,
    private val confirm: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        // If readFlag(confirm) is already false at dispose time, the confirm area stays
        // registered.
        if (readFlag(confirm)) focusManager.removeArea("overlay_skin_factory_confirm_area")
    }
}
