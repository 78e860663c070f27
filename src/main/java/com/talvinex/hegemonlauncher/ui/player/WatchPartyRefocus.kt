package com.talvinex.hegemonlauncher.ui.player

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Cancelling the caller during the delay skips the refocus.
 */
internal suspend fun refocusPlayerControls() {
    // Move focus back to the subtitles button after a short delay.
    delay(200)
    w_2.v(TVFocusManager.Companion, "player_subtitles_btn", 0L)
}
