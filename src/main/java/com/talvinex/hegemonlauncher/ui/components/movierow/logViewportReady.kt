/*
 * Accepts a movie row's viewport details (prefix, index, focus, presentation and card types,
 * viewport card index, movies, card size) and references AppLogger.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun logViewportReady(
    rowPrefix: String,
    rowIndex: Int,
    isRowFocused: Boolean,
    hasLandscapeViewport: Boolean,
    presentationType: PresentationType,
    cardType: CardType,
    cardInViewportIndex: Int,
    movies: List<Movie>,
    cardWidthDp: Float,
    cardHeightDp: Float
) {
    AppLogger
}
