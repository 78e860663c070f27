/*
 * Pairs an entity key with an episode's show TMDB id, season and episode number.
 */
package com.talvinex.hegemonlauncher.database

data class EpisodeIdRow(
    val entityKey: String,
    val showTmdbId: Int,
    val season: Int,
    val episode: Int
)
