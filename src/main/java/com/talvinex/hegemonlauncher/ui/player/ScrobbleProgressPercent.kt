/*
 * Gives playback progress as a whole, truncated percent, e.g. 30000 of 120000 ms gives 25; a
 * duration that is not positive falls back to the initial percent.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer

internal fun scrobbleProgressPercent(
    player: ExoPlayer,
    currentInitialProgressPercent: State<Double>
): Int {
    val total = player.duration
    return if (total > 0L) {
        ((player.currentPosition.toDouble() / total) * 100.0).toInt()
    } else {
        currentInitialProgressPercent.value.toInt()
    }
}
