package com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object FocusIdGenerator {
    
    fun buildFocusId(movieId: String, baseId: String): String {
        // Extract only digits from movieId
        val digits = movieId.replace(Regex("[^0-9]"), "")
        return "movie_${digits}_${baseId}"
    }

    /** Same id as [buildFocusId]. */
    fun generate(movieId: String, baseId: String): String = buildFocusId(movieId, baseId)

    /** Index of the focused item whose id is [prefix] plus its index; -1 while none of them has focus. */
    fun focusedIndex(prefix: String): Flow<Int> = TVFocusManager.getInstance().currentFocusState
        .map { id -> id?.takeIf { it.startsWith(prefix) }?.removePrefix(prefix)?.toIntOrNull() ?: -1 }

    fun stripMovieIdPrefix(focusId: String?): String? {
        if (focusId == null) return null

        // Needs at least one digit, so an id built from a digitless movie id comes back whole, as
        // does any other non-matching id.
        return Regex("movie_\\d+_(.*)").find(focusId)?.groupValues?.getOrNull(1) ?: focusId
    }
}
