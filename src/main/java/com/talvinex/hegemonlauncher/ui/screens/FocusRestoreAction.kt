/*
 * Handles a focus callback that takes a title and an optional focus id. It parses an item index
 * out of the id and, when a memory key is set, stores that index in VibeCheckFocusMemory. Bad
 * input makes it return quietly.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.FocusIdParser

// Remembers the row index parsed from the focus id under the given key.
private class FocusRestoreAction(
    private val memoryKey: String?
) : (Movie, String?) -> Unit {

    override fun invoke(movie: Movie, focusId: String?) {
        if (focusId == null) return

        // The parse must succeed, the index must be zero or more and the key must be non-null
        // before anything is stored; any earlier return leaves the stored index as it was.
        val idx = try {
            FocusIdParser.parse(focusId).itemIndex
        } catch (_: Exception) {
            return
        }

        if (idx < 0) return

        val key = memoryKey ?: return

        try {
            com.talvinex.hegemonlauncher.ui.components.vibecheck.VibeCheckFocusMemory
                .setLastFocusedMovieIndex(idx, key)
        } catch (_: Exception) {
        }
    }
}
