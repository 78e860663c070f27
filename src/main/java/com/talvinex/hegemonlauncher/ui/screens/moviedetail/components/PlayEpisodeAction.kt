/*
 * Action for an episode item that calls onPlayEpisode with the movie id, season number, episode
 * number, name, id and imdbId, in that order.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Season

internal class PlayEpisodeAction(
    private val playEntitled: Boolean,
    private val onPlayEpisode: (String, Int, Int, String, String, String?) -> Unit,
    private val movieId: String,
    private val season: Season,
    private val episode: Episode,
) : () -> Unit {
    override fun invoke() {
        // With playEntitled false the invoke does nothing; the flag is fixed when the action is
        // built.
        if (playEntitled) {
            onPlayEpisode(
                movieId,
                season.seasonNumber,
                episode.episodeNumber,
                episode.name,
                episode.id,
                episode.imdbId,
            )
        }
    }
}
