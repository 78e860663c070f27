/*
 * Records the time of each focus change and sets the navigating flag when focus is on the header
 * play or trailer button.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import com.talvinex.hegemonlauncher.util.AppLogger

fun trackFocusInteraction(
    currentFocusId: State<String?>,
    lastInteractionTime: MutableState<Long>,
    isNavigating: MutableState<Boolean>
) {
    currentFocusId.value?.let { focusId ->
        lastInteractionTime.value = System.currentTimeMillis()
        // The movie-id prefix is stripped, so the same check works for any movie's ids.
        val baseId = FocusIdGenerator.stripMovieIdPrefix(currentFocusId.value)
        // Only these two ids set the flag, and nothing here sets it back to false.
        if (baseId == "header_play_button" ||
            baseId == "header_trailer_button") {
            isNavigating.value = true
            AppLogger.d("MovieDetail", "User interaction detected with ${currentFocusId.value}")
        }
    }
}
