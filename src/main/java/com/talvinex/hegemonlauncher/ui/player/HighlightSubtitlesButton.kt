package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

// Moves focus to the subtitles button after a short delay
private suspend fun highlightSubtitlesButton() {
    // Cancelling the coroutine during this 300 ms pause skips the focus request.
    delay(300)
    TVFocusManager.getInstance().requestFocus(0L, "player_subtitles_btn")
    AppLogger.i("PlayerScreen", "Auto-highlighted subtitles button after no match")
}
