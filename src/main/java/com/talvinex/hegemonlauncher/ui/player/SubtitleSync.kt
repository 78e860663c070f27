package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

/**
 * Continuous subtitle sync loop. Polls [ExoPlayer]'s current position every 100 ms and
 * shows the text of the parsed cue that covers it, shifted by the current subtitle offset.
 * If the parsed list is empty, the visible text is set to null.
 *
 * The loop never ends on its own; it runs until its coroutine is cancelled.
 */
internal suspend fun syncSubtitleCues(
    exoPlayer: ExoPlayer,
    parsedSubtitleCues: MutableState<List<SubtitleCue>>,
    visibleSubtitleText: MutableState<String?>,
    currentSubtitleOffset: MutableState<Long>,
) {
    // The wait comes before each read, so the first update lands 100 ms after start, and
    // cancellation takes effect at this delay.
    while (true) {
        delay(100)
        val currentPosition = exoPlayer.currentPosition
        val cues = parsedSubtitleCues.value
        if (cues.isNotEmpty()) {
            // A positive offset shows cues later: at position 10,000 ms with offset 500, the cue
            // covering 9,500 ms is shown.
            val adjustedPosition = currentPosition - currentSubtitleOffset.value
            val activeCue = cues.find {
                // Both ends are inclusive; where cues overlap or touch, the first in list order
                // wins.
                adjustedPosition in it.startTimeMs..it.endTimeMs
            }
            visibleSubtitleText.value = activeCue?.text
        } else {
            visibleSubtitleText.value = null
        }
    }
}
