package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.ui.UiHelpers
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * On show, the current focus id is saved before the area is registered, so it can be restored
 * after the overlay hides.
 */
internal suspend fun subtitleSettingsOverlayEffect(
    isVisible: Boolean,
    savedFocusId: e0.c0_2<String?>,
    openingSyncOverlay: e0.c0_2<Boolean>
) {
    if (isVisible) {
        val fm = TVFocusManager.getInstance()
        val focusedId = fm.getCurrentFocusId()
        savedFocusId.value = focusedId
        // This flag is reset on every show. A hide while it is true skips the focus restore.
        openingSyncOverlay.value = false

        val area = TVFocusArea(
            priority = 190,
            key = "subtitle_overlay_area",
            exitUp = "subtitle_overlay_toggle_smart"
        )
        fm.registerArea(area)

        delay(100L)
        // Move focus into the overlay
        com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(
            TVFocusManager.Companion,
            "subtitle_overlay_toggle_smart",
            0L
        )
    } else {
        // Overlay hidden: clear its focus area and restore the previous focus
        UiHelpers.clearFocusArea(TVFocusManager.Companion, "subtitle_overlay_area")

        if (!openingSyncOverlay.value) {
            val targetId = savedFocusId.value
            // A null saved id leaves focus wherever it is.
            if (targetId != null) {
                delay(50L)
                TVFocusManager.getInstance().requestFocus(targetId)
            }
        }
    }
}
