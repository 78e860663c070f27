package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

// ──────────────────────────────────────────────────────────────────────────
// TV Focus helpers — focus management: areas, focus announcements
// ──────────────────────────────────────────────────────────────────────────

/**
 * Registers the reset-dialog focus area and sets [overlayComposed] to true.
 *
 * @param overlayComposed State flag indicating the focus area has been registered.
 */
internal fun registerResetDialogArea(overlayComposed: MutableState<Boolean>) {
    val focusManager = TVFocusManager.getInstance()
    // Defaults to the cancel button, so entering the area lands on the choice that dismisses
    // rather than resets.
    focusManager.registerArea(
        TVFocusArea(
            areaId = "reset_dialog_area",
            defaultFocusId = "reset_cancel_button",
        ),
    )
    // Set only after registration; announceResetCancelFocus checks this flag before moving focus.
    overlayComposed.value = true
}
