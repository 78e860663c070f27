/*
 * Disposal result that dispatches a focus command for the "trakt_debug_area" area when its effect
 * leaves composition, but only if it was created with isVisible true.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.dispatchFocusCommand
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class TraktSyncDebugDisposable(
    private val isVisible: Boolean
) : DisposableEffectResult {
    override fun dispose() {
        if (isVisible) {
            TVFocusManager.dispatchFocusCommand("trakt_debug_area")
        }
    }
}
