package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps each settings emission to its cycle time.
 */
class SpotlightCycleTimeFlow(
    private val upstream: Flow<SpotlightViewModel.SpotlightSettings>
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        // Repeated cycle times are not filtered; collectors see one value per settings emission.
        upstream.collect { settings ->
            collector.emit(settings.cycleTime)
        }
    }
}
