package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce

/**
 * Observes the row state and queues ratings/fanart fetches for rows that need them.
 */
@OptIn(FlowPreview::class)
internal suspend fun ContentRowViewModel.observeContentRowState() {
    // Waits for 600 ms without a new state, so a burst of updates causes one prefetch pass.
    val trigger = container.stateFlow.debounce(600L)
    trigger.collect { state ->
        prefetchRatingsForRatingRows(state)
        prefetchFanartForVisibleLandscapeRows(state)
    }
}
