package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

/**
 * Only acts when chat is enabled; otherwise audio focus handling is untouched.
 */
internal suspend fun syncChatEnabled(exoPlayer: ExoPlayer, chatEnabledState: MutableState<Boolean>) {
    if (chatEnabledState.value) {
        // Keep the current audio attributes but stop handling audio focus.
        try {
            exoPlayer.setAudioAttributes(exoPlayer.audioAttributes, false)
        } catch (_: Exception) {}
    }
}
