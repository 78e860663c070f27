package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.UiHelpers
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class TraktSyncDebugDisposable(
    private val isVisible: Boolean
) : DisposableEffectResult {
    /**
     * isVisible is fixed at construction, so the focus command is sent on dispose only if the
     * overlay was visible when the effect started.
     */
    override fun dispose() {
        if (isVisible) {
            UiHelpers.dispatchFocusCommand(TVFocusManager, "trakt_debug_area")
        }
    }
}
