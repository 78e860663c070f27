package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.model.Movie

/**
 * The images behind the cinema hero: the home shell draws the Citadel tab's backdrop from this URL blurred
 * (HomeLayoutMode.citadelImageState), so a movie's backdrop or poster ([kind]) is handed over as it is.
 */
internal object ImageEffectCache {
    /** The movie's [kind] image ("backdrop" or "poster"), null when it has none. */
    fun getBlurredImage(movie: Movie, kind: String): String? = when (kind) {
        "backdrop" -> movie.backdropUrl
        "poster" -> movie.posterUrl
        else -> ""
    }.takeIf { it.isNotBlank() }
}
