/*
 * Re-prepares the current media after a growing delay, resuming at resumeAt.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

private suspend fun tryRecoverInPlace(attempt: Int, player: ExoPlayer, resumeAt: Long) {
    // Attempt 3 waits 3000 ms; attempt 0 does not wait.
    delay(1000L * attempt)
    player.prepare()
    player.seekTo(resumeAt)
    player.play()
}
