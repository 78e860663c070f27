/*
 * Binds one movie id so callers can build its prefixed focus ids.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation

class MovieDetailNavigation(
        private val movieId: String,
) {
    
    fun focusId(raw: String) = FocusIdGenerator.buildFocusId(movieId, raw)
}
