package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.snapshotFlow
import androidx.media3.exoplayer.ExoPlayer

internal suspend fun syncTrailerProgress(
    exoPlayer: ExoPlayer,
) {
    // Duration is read before position, so the resume duration is set first.
    snapshotFlow { exoPlayer.duration }.collect(TrailerResumeCollector)
    snapshotFlow { exoPlayer.currentPosition }.collect(TrailerProgressCollector)
}
