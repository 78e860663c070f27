package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusWhenReady(
    enrichedMovies: List<Movie>,
    discoveryElementsReady: MutableState<Boolean>,
) {
    // Both conditions must hold. With an empty movie list or unready elements, there is no delay
    // and no w_2.v call.
    if (discoveryElementsReady.value && enrichedMovies.isNotEmpty()) {
        delay(100)
        w_2.v(TVFocusManager.Companion, "discovery_row_0_item_0", 0L)
    }
}
