/*
 * Waits briefly, reads the focused id from the TVFocusManager singleton, and moves focus to the
 * play/pause button only when neither a player_ control nor a sub-panel id holds it.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Same focus restore as [restorePlayPauseFocus], used from the other play/pause state path.
 */
internal suspend fun restorePlayPauseFocusRecheck() {
    // Suspends 100 ms before reading focus, so the check sees focus as it stands after that delay.
    delay(100L)
    val currentFocusId = TVFocusManager.getInstance().getCurrentFocusedId()
    // A null id counts as outside the player, so focus is then requested.
    val inPlayerScreen = currentFocusId?.let { focusId ->
        focusId.startsWith("player_")
    } == true
    val inSubPanel = currentFocusId != null &&
        (currentFocusId.startsWith("subtitle_overlay_")
            || currentFocusId.startsWith("audio_overlay_")
            || currentFocusId.startsWith("sync_")
            || currentFocusId.startsWith("episode_list_")
            || currentFocusId.startsWith("up_next_"))
    if (!inPlayerScreen && !inSubPanel) {
        TVFocusManager.getInstance().requestFocus(0L, "player_playpause_btn")
    }
}
