/*
 * Optional resume details: season, episode, episode title and playback progress.
 */
package com.talvinex.hegemonlauncher.mediaserver

data class SnapshotResume(
    val season: Int?,
    val episode: Int?,
    val episodeTitle: String?,
    val progress: Float?,
)
