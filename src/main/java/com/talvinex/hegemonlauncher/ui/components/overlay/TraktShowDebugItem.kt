/*
 * Immutable record of one show: only title is required, while year, the three ids, network and
 * status may be null.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

data class TraktShowDebugItem(
    val title: String,
    val year: Int?,
    val tmdbId: Int?,
    val traktId: String?,
    val imdbId: String?,
    val network: String?,
    val status: String?
)
