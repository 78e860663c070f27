package com.talvinex.hegemonlauncher.ui.components

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

internal suspend fun syncTrailerProgress(
    exoPlayer: ExoPlayer,
) {
    // The player's duration and position are not snapshot state, so they are polled once a
    // second until the caller is cancelled. Duration is read before position, so the resume
    // duration is set first.
    while (true) {
        TrailerResumeCollector.emit(exoPlayer.duration)
        TrailerProgressCollector.emit(exoPlayer.currentPosition)
        delay(1000)
    }
}
