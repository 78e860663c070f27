package com.talvinex.hegemonlauncher.ui.theme.spotlight

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail

/** Reads the compact logo diagnostics (title and the tail of the logo URL) for the given movie. */
private fun logCompactLogo(
    movie: Movie,
    movieDetails: MovieDetail?,
    showLogo: Boolean
) {
    movie.title
    // Keeps only the URL's last 40 characters; a null detail or URL gives null.
    movieDetails?.logoUrl?.takeLast(40)
}
