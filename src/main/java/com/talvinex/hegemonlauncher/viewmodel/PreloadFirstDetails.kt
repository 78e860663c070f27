package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie

/**
 * Load movie details for the first movie
 */
private suspend fun SpotlightViewModel.loadFirstMovieDetails(movies: List<Movie>) {
    // first() throws on an empty list, so movies must be non-empty.
    val firstMovie = movies.first()
    spotlightHelper.getMovieDetails(firstMovie.id, firstMovie.isMovie)
}
