/*
 * Decides whether the player's play/pause button should take focus once the full controls are up,
 * and asks TVFocusManager to move focus there. The four overlay flags are plain values fixed when
 * the call starts. The up-next flag and the controls states are MutableState objects, so the
 * up-next flag is read live after the pause.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Once the full controls are shown, moves focus to the play/pause button unless
 * a side overlay, the episode list or the up-next card is open.
 */
internal suspend fun autoHideCheck(
    showSubtitleOverlay: Boolean,
    showAudioOverlay: Boolean,
    showSubtitleSyncOverlay: Boolean,
    showEpisodeList: Boolean,
    showControls: MutableState<Boolean>,
    showSeekBarOnly: MutableState<Boolean>,
    showUpNext: MutableState<Boolean>,
) {
    if (showControls.value && !showSeekBarOnly.value) {
        // If the calling coroutine is cancelled during this pause, the function ends here and
        // focus is left unchanged.
        delay(100)
        // Only showUpNext is read after the delay; the other four flags keep the values they had
        // when the call began.
        val anyOverlayOpen = showSubtitleOverlay ||
            showAudioOverlay ||
            showSubtitleSyncOverlay ||
            showEpisodeList ||
            showUpNext.value
        if (anyOverlayOpen) {
            AppLogger.d("PlayerScreen", "autoHide: overlay open (sub=$showSubtitleOverlay aud=$showAudioOverlay sync=$showSubtitleSyncOverlay eps=$showEpisodeList upNext=${showUpNext.value}), skipping focus switch")
        } else {
            AppLogger.d("PlayerScreen", "autoHide: seek-focused, no overlays open — moving focus to play/pause")
            TVFocusManager.getInstance().requestFocus(0L, "player_playpause_btn")
        }
    }
}
