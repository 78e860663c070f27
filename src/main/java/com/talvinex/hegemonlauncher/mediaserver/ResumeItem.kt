package com.talvinex.hegemonlauncher.mediaserver

/**
 * One entry on the continue-watching row.
 */
data class ResumeItem(
    val remoteId: String,
    val kind: RecentKind,
    val tmdbId: Int,
    val imdbId: String?,
    val title: String,
    val season: Int? = null,
    val episode: Int? = null,
    val episodeTitle: String? = null,
    val progress: Float?,
    val art: RemoteArt?,
    val year: Int? = null
)
