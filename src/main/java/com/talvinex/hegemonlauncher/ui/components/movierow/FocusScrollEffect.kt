/*
 * Asks the shared focus manager to scroll to this row when focus reactions are enabled.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class FocusScrollEffect(
    private val rowIndex: Int,
    private val rowPrefix: String,
    private val shouldReactToFocus: Boolean
) {
    suspend fun scrollIfNeeded() {
        if (!shouldReactToFocus) return
        val currentRowPrefix = TVFocusManager.getInstance().currentRowPrefix
        // Matching prefixes mean this row is already current, so no scroll is issued.
        if (rowPrefix == currentRowPrefix) return
        TVFocusManager.getInstance().scrollToItem(rowIndex, rowPrefix, 0)
    }
}
