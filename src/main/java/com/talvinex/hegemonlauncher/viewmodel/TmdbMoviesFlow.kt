package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2
import com.talvinex.hegemonlauncher.cache.ListActionFunction
import com.talvinex.hegemonlauncher.model.Movie

// Block run on the receiver with the movies fetched from TMDB.
internal fun tmdbMoviesFlow(tmdbMovies: List<Movie>): suspend g_2.() -> Unit = {
    c(ListActionFunction(tmdbMovies, 5))
}
