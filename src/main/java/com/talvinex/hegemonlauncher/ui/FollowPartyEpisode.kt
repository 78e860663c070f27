/*
 * Starts playback of one series episode by passing the title metadata held in the
 * StreamSelectionData, together with the given season and episode, to showStreamWithDefaults.
 */
package com.talvinex.hegemonlauncher.ui

internal fun com.talvinex.hegemonlauncher.ui.MainActivity.followPartyEpisode(data: com.talvinex.hegemonlauncher.ui.MainActivity.StreamSelectionData, season: Int, episode: Int) {
    // isMovie is always false here, whatever the selection data holds, so the season and episode
    // numbers are always sent with the request.
    com.talvinex.hegemonlauncher.ui.MainActivity.showStreamWithDefaults(
        this,
        data.imdbId,
        data.tmdbId,
        data.title,
        isMovie = false,
        seriesSeason = season,
        seriesEpisode = episode,
        backdropUrl = data.backdropUrl,
        logoUrl = data.logoUrl,
        overview = data.overview,
        year = data.year,
        rating = data.rating,
        runtime = data.runtime,
        genreList = data.genres
    )
}
