/*
 * Moves TV focus to the player's play/pause button after a short delay, unless focus already sits
 * on a subtitle, audio, sync, episode-list or up-next overlay, judged by focus-key prefix.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

private suspend fun requestPlayPauseFocus() {
    // The 100 ms wait lets an overlay opening at the same time claim focus first.
    delay(100)
    // Coordinate focus for the playpause button
    // If focus has already moved to another overlay component, respect that
    val currentFocus = TVFocusManager.getInstance().currentFocusState.value
    // A null focus key matches no prefix, so the button gets focus.
    if (currentFocus?.startsWith("subtitle_overlay_") == true ||
        currentFocus?.startsWith("audio_overlay_") == true ||
        currentFocus?.startsWith("sync_") == true ||
        currentFocus?.startsWith("episode_list_") == true ||
        currentFocus?.startsWith("up_next_") == true
    ) {
        AppLogger.d("FullscreenVideoPlayer", "Focus already on $currentFocus, skipping playpause_btn focus")
    } else {
        TVFocusManager.getInstance().requestFocus(
            0L, "player_playpause_btn"
        )
    }
}
