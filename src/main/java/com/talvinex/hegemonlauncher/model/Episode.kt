/*
 * Carries one episode of a show, linked to its series through seriesId, with TMDB as the default
 * source and NOT_STARTED as the default watchStatus.
 */
package com.talvinex.hegemonlauncher.model

data class Episode(
    val id: String,
    val name: String,
    val overview: String,
    val stillPath: String,
    val airDate: String,
    val episodeNumber: Int,
    val seasonNumber: Int,
    val rating: Double,
    val seriesId: String, // ID of the parent show
    val source: MovieSource = MovieSource.TMDB,
    val traktProgress: Float?, // Watched progress from Trakt
    val watchStatus: String = "NOT_STARTED",
    val imdbId: String? = null
)
