package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Keeps focus coherent when the PauseInfo panel is dismissed while a cast-item
 * chip still holds focus: focus is moved back to the info button.
 */
internal suspend fun pauseInfoCheck(showPauseInfo: Boolean) {
    // Acts only when the panel is dismissed; while it is shown, focus is left alone.
    if (showPauseInfo) return
    val focusedId = TVFocusManager.getInstance().getCurrentFocusedId()
    // A null id leaves focus as is; cast chips are recognised only by this id prefix.
    if (focusedId != null && focusedId.startsWith("player_cast_item_")) {
        AppLogger.d("PlayerScreen", "PauseInfo dismissed while prev focus was $focusedId — refocusing info button")
        TVFocusManager.getInstance().requestFocus(0L, "player_info_btn")
    }
}
