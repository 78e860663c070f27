/*
 * Forwards only the showRating flag of each settings value to the wrapped collector.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class SpotlightViewModelMapShowRatingCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<SpotlightViewModel.SpotlightSettings> {
    override suspend fun emit(value: SpotlightViewModel.SpotlightSettings) {
        // The same flag may repeat when only other settings fields changed.
        downstream.emit(value.showRating)
    }
}
