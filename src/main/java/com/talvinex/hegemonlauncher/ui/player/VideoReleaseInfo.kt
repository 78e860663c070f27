/*
 * Holds parsed release details for a video, and every field except title may be null.
 */
package com.talvinex.hegemonlauncher.ui.player

data class VideoReleaseInfo(
    val title: String,
    val year: Int?,
    val seasonEpisode: String?,
    val resolution: String?,
    val source: String?,
    val codec: String?,
    val releaseGroup: String?
)
