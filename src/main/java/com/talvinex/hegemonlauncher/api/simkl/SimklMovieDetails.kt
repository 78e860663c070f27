/*
 * Movie record that SimklMovieMapper.mapMovieDetails turns into a Movie; fields after fanart are
 * optional and default to null.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklMovieDetails(
    val title: String,
    val year: Int?,
    val ids: SimklIds,
    val poster: String?,
    val fanart: String?,
    val overview: String? = null,
    val rating: Double? = null,
    val rank: Int? = null,
    val genres: List<String>? = null,
    val runtime: Int? = null,
)
