package com.talvinex.hegemonlauncher.sync.models

/**
 * Episode-level watched data for local database tracking.
 */
data class WatchedEpisode(
    val episodeId: Int,
    val season: Int,
    val episode: Int,
    val watchedAt: Long,
    val title: String?
)
