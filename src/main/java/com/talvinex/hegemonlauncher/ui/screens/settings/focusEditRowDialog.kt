package com.talvinex.hegemonlauncher.ui.screens.settings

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
    manager.registerArea(TVFocusArea(areaId = dialogAreaId))
    delay(300)
    TVFocusManager.getInstance().requestFocus(0L, "edit_row_title")
}
