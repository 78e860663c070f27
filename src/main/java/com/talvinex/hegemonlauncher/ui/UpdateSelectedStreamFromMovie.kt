/*
 * Starts movie playback from a Movie, clearing the selected movie first.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.model.Movie

internal fun updateSelectedStreamFromMovie(activity: MainActivity, movie: Movie) {
    // Year is the release date's first four characters; take(4) returns the whole string if it is
    // shorter, and a null date gives an empty string.
    val year = movie.releaseDate?.take(4) ?: ""
    activity.selectedMovieFlow.value = null
    activity.playStream(
        movie.externalIds?.imdbId ?: "",
        movie.id,
        movie.title,
        true,
        posterPath = movie.posterPath,
        episodeTitle = null,
        overview = movie.overview,
        year = year,
        rating = movie.voteAverage,
        network = null,
        contentRating = null
    )
}
