/*
 * Binds one movie to a click callback as a no-argument action that forwards it.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.model.Movie

private class MovieClickAction(
    private val onMovieClick: (Movie) -> Unit,
    private val movie: Movie
) : () -> Unit {
    override fun invoke() = onMovieClick(movie)
}
