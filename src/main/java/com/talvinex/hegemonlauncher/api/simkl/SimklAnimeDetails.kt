/*
 * Fuller anime record that adds description, status, rating, rank, genres, English title and
 * episodes.
 */
package com.talvinex.hegemonlauncher.api.simkl

/**
 * Constructor calls may leave out defaulted fields, but anime_type and episodes must always be
 * passed, even as null.
 */
data class SimklAnimeDetails(
    val title: String,
    val year: Int?,
    val ids: SimklIds,
    val poster: String?,
    val fanart: String?,
    val overview: String? = null,
    val status: String? = null,
    val rating: Double? = null,
    val rank: Int? = null,
    val genres: List<String>? = null,
    val anime_type: String?,
    val en_title: String? = null,
    val episodes: List<SimklEpisode>?
)
