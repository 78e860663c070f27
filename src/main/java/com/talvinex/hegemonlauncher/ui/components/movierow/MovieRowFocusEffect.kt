package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.model.Movie

/**
 * Forwards the focused movie to the caller and updates the history manager.
 */
internal fun notifyMovieFocused(
    isFocused: Boolean,
    onMovieFocused: (Movie) -> Unit,
    movie: Movie,
    rowIndex: Int,
    itemIndex: Int,
    rowPrefix: String
) {
    // Unfocused calls do nothing, so neither the callback nor the saved row focus changes.
    if (isFocused) {
        onMovieFocused(movie)
        MovieRowHistoryManager.setRowFocus(rowIndex, rowPrefix, itemIndex)
    }
}
