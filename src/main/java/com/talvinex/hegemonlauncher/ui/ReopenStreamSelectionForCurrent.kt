/*
 * Rebuilds a stream-selection call from a saved StreamSelectionData by passing each stored field
 * straight through to showStreamSelection.
 */
package com.talvinex.hegemonlauncher.ui

/**
 * Re-open stream selection for the currently selected content.
 */
suspend fun MainActivity.reopenStreamSelectionForCurrent(data: MainActivity.StreamSelectionData) {
    // tmdbId is passed as movieId, and requestFocus is fixed at false rather than taken from the
    // data.
    showStreamSelection(
        imdbId = data.imdbId,
        movieId = data.tmdbId,
        title = data.title,
        isMovie = data.isMovie,
        season = data.season,
        episode = data.episode,
        backdropUrl = data.backdropUrl,
        logoUrl = data.logoUrl,
        overview = data.overview,
        year = data.year,
        rating = data.rating,
        runtime = data.runtime,
        genres = data.genres,
        episodeImdbId = data.episodeImdbId,
        requestFocus = false
    )
}
