package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * After a play/pause state change, moves TV focus to the play/pause button unless focus is
 * already on a player control (`player_*`) or inside a player sub-panel (subtitle, audio,
 * sync, episode list or up-next overlay), which keep their own focus.
 */
internal suspend fun restorePlayPauseFocus() {
    delay(100L)
    val currentFocusId = TVFocusManager.getInstance().getCurrentFocusedId()
    // A null focus id matches neither check, so it always sends focus to the play/pause button.
    val inPlayerScreen = currentFocusId?.let { focusId ->
        focusId.startsWith("player_")
    } == true
    // The prefixes match literally. A new sub-panel needs its prefix here and in
    // restorePlayPauseFocusRecheck, or focus inside it is moved.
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
