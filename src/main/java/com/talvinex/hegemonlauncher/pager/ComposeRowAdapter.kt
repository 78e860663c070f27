package com.talvinex.hegemonlauncher.pager

import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.flow.Flow

/**
 * A Compose row's view of its pager: the movies to show and the calls the row makes back.
 */
interface ComposeRowAdapter {
    val movieFlow: Flow<List<Movie>>
    fun release()
    fun reload(forceReload: Boolean)
    fun forceHydrate()
    fun resetEmittedState()
    fun cacheMovies(movies: List<Movie>)
    fun onRequestFocus(index: Int)
    fun onSnapped(index: Int)
}
