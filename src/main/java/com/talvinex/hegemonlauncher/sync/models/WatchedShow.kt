package com.talvinex.hegemonlauncher.sync.models

/**
 * Represents a watched TV show with episode tracking.
 */
data class WatchedShow(
    val tmdbId: Int,
    val title: String,
    val watchedEpisodes: Int,
    val totalEpisodes: Int,
    val lastWatchedAt: Long,
    val providerId: String?,
    val providerName: String? = null,
    val episodes: List<WatchedEpisode> = emptyList(),
    val imdbId: String?,
    val animeId: String? = null       // anime ID; null when not set
)
