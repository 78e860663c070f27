package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusEpisodeListButtonAfterDelay() {
    // Waits 100 ms before reading focus. A null focus id also triggers the request.
    delay(100L)
    val focusedId = TVFocusManager.getInstance().currentFocusState.value
    // Leave focus alone if it already sits on a player control
    if (focusedId == null || !focusedId.startsWith("player_")) {
        TVFocusManager.getInstance().requestFocus(0L, "player_episodelist_btn")
    }
}
