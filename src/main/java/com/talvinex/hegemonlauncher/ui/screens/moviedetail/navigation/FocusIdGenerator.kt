package com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation

object FocusIdGenerator {
    
    fun buildFocusId(movieId: String, baseId: String): String {
        // Extract only digits from movieId
        val digits = movieId.replace(Regex("[^0-9]"), "")
        return "movie_${digits}_${baseId}"
    }

    fun stripMovieIdPrefix(focusId: String?): String? {
        if (focusId == null) return null

        // Needs at least one digit, so an id built from a digitless movie id comes back whole, as
        // does any other non-matching id.
        return Regex("movie_\\d+_(.*)").find(focusId)?.groupValues?.getOrNull(1) ?: focusId
    }
}
