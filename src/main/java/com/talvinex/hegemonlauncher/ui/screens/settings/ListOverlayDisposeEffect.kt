/*
 * Builds the dispose handler for the overlay. When the overlay leaves composition, its focus area
 * is removed. If a previous focus id was given, focus goes back to it after a 50 ms delay.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun DisposableEffectScope.ListOverlayDisposeEffect(previousFocusId: String?): DisposableEffectResult {
    return onDispose {
        TVFocusManager.getInstance().removeArea("create_list_overlay_area")
        if (previousFocusId != null) {
            // onDispose cannot suspend, so a new main-thread scope runs the delayed request.
            CoroutineScope(Dispatchers.Main).launch {
                requestFocusAfterDelay(previousFocusId)
            }
        }
    }
}
