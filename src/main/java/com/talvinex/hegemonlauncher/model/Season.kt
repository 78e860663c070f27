package com.talvinex.hegemonlauncher.model

/**
 * Represents a season of a TV series
 */
data class Season(
    val id: String,
    val name: String,
    val overview: String?,
    val posterPath: String?,
    val airDate: String?,
    val seasonNumber: Int,
    val episodeCount: Int,
    val seriesId: String,
    val source: MovieSource = MovieSource.TMDB,
    val watchedEpisodes: Int = 0
)
