package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.viewmodel.rows.RowVisibilityTracker
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce

/**
 * Observes visible rows and triggers fanart prefetching for newly visible rows.
 */
@OptIn(FlowPreview::class)
internal suspend fun ContentRowViewModel.observeRowVisibility() {
    // The emitted row is ignored; after 300 ms of quiet, the latest state is scanned instead.
    RowVisibilityTracker.getOrCreate().rowBecameVisible
        .debounce(300L)
        .collect { _ ->
            prefetchFanartForVisibleLandscapeRows(container.stateFlow.value)
        }
}
