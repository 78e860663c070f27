/*
 * Holds cue text with its start and end times, each stored as a Long.
 */
package com.talvinex.hegemonlauncher.ui.player

data class SubtitleCue(
    val startTimeMs: Long,
    val endTimeMs: Long,
    val text: String
)
