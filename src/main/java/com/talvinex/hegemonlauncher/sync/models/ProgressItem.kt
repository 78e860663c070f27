package com.talvinex.hegemonlauncher.sync.models

/**
 * Playback progress of one movie or episode on one provider.
 * [progress] is a percentage (0..100); [updatedAt] is epoch millis.
 */
data class ProgressItem(
    val tmdbId: Int,
    val title: String,
    val progress: Double,
    val updatedAt: Long,
    val mediaType: MediaType,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val providerId: String? = null,
    val providerName: String? = null,
    val progressId: String? = null,
    val runtime: Int? = null,
    val imdbId: String? = null,
    val animeId: String? = null,
    val idKey: String? = null,
)
