/*
 * Serves as the cleanup a Compose DisposableEffect returns; dispose reads the shared confirm flag
 * at disposal time rather than at creation, so later changes to that state decide whether the area
 * is removed.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

// 仅在确认层仍打开时移除其焦点区域。
internal class ClearConfirmFocusAreaOnDispose(
    private val focusManager: TVFocusManager,
    private val confirmDelegate: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        if (confirmDelegate.value) {
            focusManager.removeArea("overlay_layout_factory_confirm_area")
        }
    }
}
