package com.talvinex.hegemonlauncher.util

/**
 * Structured metadata describing a video release.
 */
data class VideoInfo(
    val title: String,
    val year: Int? = null,
    val seasonEpisode: String? = null,    // e.g. "S03E07" for TV episodes
    val resolution: String? = null,       // e.g. "1080p"
    val source: String? = null,           // e.g. "WEB-DL", "BluRay"
    val codec: String? = null,            // e.g. "HEVC", "AV1"
    val releaseGroup: String? = null,
)
