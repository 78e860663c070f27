package com.talvinex.hegemonlauncher.ui.screens.settings

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Registers the dialog's focus area and, after a short delay, hands the
 * title field's focus ID to the focus manager.
 */
internal suspend fun focusEditRowDialog(dialogAreaId: String) {
    val manager = TVFocusManager.getInstance()
    // The area is registered before the delay, so it exists by the time the title's focus ID is
    // passed on.
    manager.registerArea(TVFocusArea(id = dialogAreaId, priority = 126))
    delay(300)
    w_2.v(TVFocusManager.Companion, "edit_row_title", 0L)
}
