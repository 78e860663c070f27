package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flows that map each settings emission to a single setting value.
 */
class SpotlightShowLogoFlow(
    private val upstream: Flow<SpotlightViewModel.SpotlightSettings>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emitting inside the upstream lambda means a slow collector also delays reading upstream.
        upstream.collect { settings ->
            collector.emit(settings.showLogo)
        }
    }
}
