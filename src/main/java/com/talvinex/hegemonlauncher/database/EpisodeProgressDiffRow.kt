/*
 * Places an episode's local progress beside its remote progress; remoteProgress is nullable, so
 * readers must handle its absence.
 */
package com.talvinex.hegemonlauncher.database

data class EpisodeProgressDiffRow(
    val entityKey: String,
    val showTmdbId: Int,
    val season: Int,
    val episode: Int,
    val localProgress: Double,
    val remoteProgress: Double?
)
