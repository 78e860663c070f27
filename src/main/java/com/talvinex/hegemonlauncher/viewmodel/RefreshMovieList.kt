/*
 * Wraps a movie list in an UpdateMovies action and passes it to c.
 */
package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2
import com.talvinex.hegemonlauncher.model.Movie

private suspend fun g_2<SpotlightAction>.emitMovieList(movies: List<Movie>) {
    c(SpotlightAction.UpdateMovies(movies))
}
