/*
 * Turns Media3 player events into two plain callbacks: any playback error calls onError, and
 * reaching STATE_ENDED calls onTrailerEnded, while other state changes are ignored.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class TrailerPlaybackListener(
    private val onError: () -> Unit,
    private val onTrailerEnded: () -> Unit,
) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        error.message

        onError()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            onTrailerEnded()
        }
    }
}
