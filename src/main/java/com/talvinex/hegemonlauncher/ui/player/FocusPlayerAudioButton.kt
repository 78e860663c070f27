/*
 * Waits 200 ms, then asks TVFocusManager to focus the player's audio button by its key, and logs
 * once the request is made.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun focusPlayerAudioButtonAfterDelay() {
    kotlinx.coroutines.delay(200)
    val targetFocusKey = "player_audio_btn"
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocus(targetFocusKey)
    AppLogger.d("PlayerScreen", "Refocus complete for: $targetFocusKey")
}
