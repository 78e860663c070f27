package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusWhenReady(
    enrichedMovies: List<Movie>,
    discoveryElementsReady: MutableState<Boolean>,
) {
    // Both conditions must hold. With an empty movie list or unready elements, there is no delay
    // and no requestFocus call.
    if (discoveryElementsReady.value && enrichedMovies.isNotEmpty()) {
        delay(100)
        TVFocusManager.getInstance().requestFocus(0L, "discovery_row_0_item_0")
    }
}
