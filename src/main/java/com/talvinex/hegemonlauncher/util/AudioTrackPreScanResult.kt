package com.talvinex.hegemonlauncher.util

import androidx.media3.common.Tracks

/**
 * @property trackGroup   the selected [Tracks.Group] containing the matching audio track
 * @property trackIndex   index of the selected track within that group
 * @property language     two-letter language code of the selected track
 * @property label        optional label of the selected track
 */
data class AudioTrackPreScanResult(
    val trackGroup: Tracks.Group,
    val trackIndex: Int,
    val language: String,
    val label: String?,
)
