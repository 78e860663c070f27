package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

suspend fun liveDiscoveryResultsReadyEffect(movies: List<Movie>, onDiscoveryElementsReady: (Boolean) -> Unit, isAggregating: State<Boolean>, wasAggregating: MutableState<Boolean>) {
    // Notify when discovery elements are ready for navigation setup
    if (!isAggregating.value && movies.isNotEmpty()) {
        onDiscoveryElementsReady(true)

        // Auto-focus when movies first appear after aggregation completes
        if (wasAggregating.value && !isAggregating.value) {
            // This runs only on the first call after aggregation ends with movies present, because
            // wasAggregating is overwritten at the end of every call.
            delay(50)
            TVFocusManager.getInstance().requestFocus(0L, "discovery_row_0_item_0")
        }
    } else if (isAggregating.value) {
        // While aggregating, readiness is false even if earlier movies are still in the list.
        onDiscoveryElementsReady(false)
    } else if (movies.isEmpty()) {
        // Not aggregating but no movies (error or empty state)
        onDiscoveryElementsReady(false)
    }

    // Track aggregation state changes
    wasAggregating.value = isAggregating.value
}
