/*
 * Describes one credit entry for a movie or non-movie item, exposing its role, year, vote count
 * and score while title, poster and average stay private.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class KnownForEntry(
    val id: Int, val isMovie: Boolean,
    private val title: String, val year: Int?,
    private val posterPath: String?, val role: String,
    private val voteAverage: Double, val voteCount: Int, val score: Double,
)
