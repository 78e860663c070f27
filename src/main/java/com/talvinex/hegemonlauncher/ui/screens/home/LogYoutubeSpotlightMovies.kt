/*
 * Reads the spotlight list held in the State and picks out YouTube-sourced movies; if there are
 * none, it falls back to the full list, looking at no more than three entries either way.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource

internal fun logYoutubeSpotlightMovies(spotlightMovies: State<List<Movie>>) {
    // Only movies whose source is YOUTUBE are kept; an empty result sends control to the full-list
    // branch.
    val youtubeMovies = spotlightMovies.value.filter { it.source == MovieSource.YOUTUBE }
    if (youtubeMovies.isNotEmpty()) {
        youtubeMovies.size
        youtubeMovies.take(3).forEach { _ -> }
    } else {
        spotlightMovies.value.size
        spotlightMovies.value.take(3).forEach { movie ->
            movie.source
        }
    }
}
