package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.ui.player.EpisodeNavigationHelper

internal suspend fun playNextEpisode(
    activity: MainActivity,
    data: MainActivity.StreamSelectionData,
    helper: EpisodeNavigationHelper
) {
    // Seasons are keyed as "tv_" plus the tmdb id, e.g. 1399 gives "tv_1399"; a show's data carries it so already.
    val nextEpisode = helper.getNextEpisode(data.tmdbId, data.season, data.episode)
    // With no next episode nothing is played.
    if (nextEpisode != null) {
        // Title, overview and other details come from the current episode, not the next.
        activity.playStream(
            data.imdbId,
            data.tmdbId,
            data.title,
            false,
            nextEpisode.season,
            nextEpisode.episode,
            data.posterPath,
            data.episodeTitle,
            data.overview,
            data.year,
            data.rating,
            data.network,
            data.contentRating
        )
    }
}
