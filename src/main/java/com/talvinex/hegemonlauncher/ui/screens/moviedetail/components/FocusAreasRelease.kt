package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.FocusHistoryManager

/**
 * Releases the season and episode focus areas and clears the focus history of the movie
 */
internal fun releaseFocusAreas(
    seasonsAreaId: String,
    episodesAreaId: String,
    movieId: String
): DisposableEffectResult = object : DisposableEffectResult {
    // Runs when the owning effect leaves composition or its keys change. Both focus areas are
    // removed before the movie's focus history is cleared.
    override fun dispose() {
        TVFocusManager.getInstance().removeArea(seasonsAreaId)
        TVFocusManager.getInstance().removeArea(episodesAreaId)

        // Clear focus history record
        FocusHistoryManager.clearFocusHistory(movieId)
    }
}
