/*
 * Immutable record of one movie: title and watchedAt are required, while year, the three ids and
 * rating may be null.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

data class TraktMovieDebugItem(
    val title: String,
    val year: Int?,
    val tmdbId: Int?,
    val traktId: String?,
    val imdbId: String?,
    val watchedAt: String,
    val rating: Float?
)
