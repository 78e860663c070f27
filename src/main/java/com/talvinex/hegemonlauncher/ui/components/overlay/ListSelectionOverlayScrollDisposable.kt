/*
 * When the disposable effect ends, unregisters the overlay's scroll area from the focus manager
 * under a fixed id.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class ListSelectionOverlayScrollDisposable : DisposableEffectResult {
    public override fun dispose() {
        val localScrollFocusId = "list_selection_overlay_scroll"
        TVFocusManager.getInstance().unregisterScrollable(localScrollFocusId)
    }
}
