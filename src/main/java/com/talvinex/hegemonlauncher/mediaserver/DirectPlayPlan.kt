package com.talvinex.hegemonlauncher.mediaserver

/**
 * A planned playback source.
 *
 * @property [urls] the stream URLs to play.
 * @property [directAllowed] whether direct play is allowed.
 * @property [note] status text for the plan.
 */
data class DirectPlayPlan(
    val urls: StreamUrls,
    val directAllowed: Boolean,
    val note: String,
)
