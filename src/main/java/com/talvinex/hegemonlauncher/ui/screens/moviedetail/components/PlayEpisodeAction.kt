package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import B9.i_2
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Season

internal class PlayEpisodeAction(
    private val playEntitled: Boolean,
    private val onPlayEpisode: i_2,
    private val movieId: String,
    private val season: Season,
    private val episode: Episode,
) : () -> Unit {
    override fun invoke() {
        // When playEntitled is false a press does nothing; otherwise all six episode details go to
        // h in this order.
        if (playEntitled) {
            onPlayEpisode.h(
                movieId,
                season.seasonNumber,
                episode.episodeNumber,
                episode.title,
                episode.id,
                episode.imdbId,
            )
        }
    }
}
