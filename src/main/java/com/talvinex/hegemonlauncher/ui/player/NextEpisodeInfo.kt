package com.talvinex.hegemonlauncher.ui.player

/**
 * Season, episode and title of the next episode.
 */
data class NextEpisodeInfo(
    val season: Int,
    val episode: Int,
    val title: String,
)
