package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Cancelling the caller during the delay skips the refocus.
 */
internal suspend fun refocusPlayerControls() {
    // Move focus back to the subtitles button after a short delay.
    delay(200)
    TVFocusManager.getInstance().requestFocus(0L, "player_subtitles_btn")
}
