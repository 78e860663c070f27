package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie

/**
 * Looks up a movie by id, returning [fallback] when the id is not in [movies].
 */
class MovieLookupFunction(
    private val movies: Map<String, Movie>,
    private val fallback: Movie?,
    private val variant: Int
) : Function1<String, Movie?> {

    override fun invoke(id: String): Movie? {
        return when (variant) {
            // An id missing from movies yields fallback, which may itself be null.
            0 -> movies[id] ?: fallback
            else -> movies[id] ?: fallback
        }
    }
}
