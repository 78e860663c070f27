/*
 * Turns a flow of nullable database movie entities into a flow of model movies, passing null
 * through unchanged.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.database.toMovie
import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun ContentRowViewModel.observeMovieFlow(source: Flow<MovieEntity?>): Flow<Movie?> {
    return source.map { it?.toMovie() }
}
