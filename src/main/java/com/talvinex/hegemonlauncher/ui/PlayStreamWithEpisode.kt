/*
 * Starts playback of a chosen episode using the current selection's metadata.
 */
package com.talvinex.hegemonlauncher.ui

internal fun playStreamWithEpisode(
    activity: MainActivity,
    data: MainActivity.StreamSelectionData,
    season: Int,
    episode: Int
) {
    // Only season and episode replace the stored values; the fourth argument is false, where the
    // movie path passes true.
    activity.playStream(
        data.imdbId,
        data.tmdbId,
        data.title,
        false,
        season,
        episode,
        data.posterPath,
        data.episodeTitle,
        data.overview,
        data.year,
        data.rating,
        data.network,
        data.contentRating
    )
}
