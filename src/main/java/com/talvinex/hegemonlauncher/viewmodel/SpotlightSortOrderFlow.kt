package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps each settings emission to its sort order.
 */
class SpotlightSortOrderFlow(
    private val upstream: Flow<SpotlightViewModel.SpotlightSettings>
) : Flow<SpotlightViewModel.SortOrder> {
    override suspend fun collect(collector: FlowCollector<SpotlightViewModel.SortOrder>) {
        // Every upstream emission is forwarded, so an unchanged sort order is emitted again.
        upstream.collect { settings ->
            collector.emit(settings.sortOrder)
        }
    }
}
