/*
 * Forwards a movie and its optional detail unchanged to the wrapped delegate.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail

internal class MovieDetailForwarder(
    private val variant: Int,
    private val delegate: (Movie, MovieDetail?) -> Unit
) : (Movie, MovieDetail?) -> Unit {
    override fun invoke(movie: Movie, detail: MovieDetail?) {
        // All four branches make the same delegate call, so the variant has no effect on
        // behaviour, and a null detail is passed through as it is.
        when (variant) {
            0 -> {
                delegate.invoke(movie, detail)
                Unit
            }
            1 -> {
                delegate.invoke(movie, detail)
                Unit
            }
            2 -> {
                delegate.invoke(movie, detail)
                Unit
            }
            else -> {
                delegate.invoke(movie, detail)
                Unit
            }
        }
    }
}
