/*
 * Holds one episode record: show and episode titles, season and episode numbers, watched-at text
 * and two nullable ids.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

data class TraktEpisodeDebugItem(
    val showTitle: String,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val episodeTitle: String,
    val watchedAt: String,
    val tmdbId: Int?,
    val traktId: String?,
)
