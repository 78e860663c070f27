/*
 * Turns each settings emission into its showGenre flag, in upstream order.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpotlightShowGenreFlow(
    private val upstream: Flow<SpotlightViewModel.SpotlightSettings>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect re-collects upstream, and equal consecutive values are all emitted.
        upstream.collect { settings ->
            collector.emit(settings.showGenre)
        }
    }
}
