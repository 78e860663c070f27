package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps each settings emission to its service type.
 */
class SpotlightServiceTypeFlow(
    private val upstream: Flow<SpotlightViewModel.SpotlightSettings>
) : Flow<SpotlightViewModel.ServiceType> {
    /**
     * Each collect call starts its own upstream collection and ends when upstream completes or
     * fails.
     */
    override suspend fun collect(collector: FlowCollector<SpotlightViewModel.ServiceType>) {
        upstream.collect { settings ->
            collector.emit(settings.serviceType)
        }
    }
}
