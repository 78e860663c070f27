/*
 * Moves focus in the TV focus system when the subtitle overlay appears or disappears. On show, it
 * saves the currently focused id, resets openingSyncOverlay, registers the overlay's focus area
 * and, after 100 ms, focuses the smart toggle. On hide, it dispatches a focus command for the
 * overlay area and, unless openingSyncOverlay is set, requests focus on the saved id after 50 ms.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.dispatchFocusCommand
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun subtitleSettingsOverlayEffect(
    isVisible: Boolean,
    savedFocusId: MutableState<String?>,
    openingSyncOverlay: MutableState<Boolean>
) {
    if (isVisible) {
        val fm = TVFocusManager.getInstance()
        val focusedId = fm.getCurrentFocusedId()
        savedFocusId.value = focusedId
        openingSyncOverlay.value = false

        val area = TVFocusArea(
            areaId = "subtitle_overlay_area",
            defaultFocusId = "subtitle_overlay_toggle_smart"
        )
        fm.registerArea(area)

        delay(100L)
        // Move focus into the overlay
        fm.requestFocus(0L, "subtitle_overlay_toggle_smart")
    } else {
        // Overlay hidden: clear its focus area and restore the previous focus
        TVFocusManager.dispatchFocusCommand("subtitle_overlay_area")

        // When openingSyncOverlay is true, the restore is skipped and savedFocusId keeps its
        // value.
        if (!openingSyncOverlay.value) {
            val targetId = savedFocusId.value
            // A null saved id, such as when nothing was focused on show, means focus is not
            // requested.
            if (targetId != null) {
                delay(50L)
                TVFocusManager.getInstance().requestFocus(targetId)
            }
        }
    }
}
