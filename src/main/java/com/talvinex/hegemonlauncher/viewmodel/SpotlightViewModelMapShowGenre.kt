/*
 * Adapts the settings state flow into a Flow<Boolean> by wrapping each collector in
 * SpotlightViewModelMapShowGenreCollector.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class SpotlightViewModelMapShowGenre(
    private val source: MutableStateFlow<SpotlightViewModel.SpotlightSettings>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Collecting a StateFlow never completes normally, so this suspends until cancelled.
        source.collect(SpotlightViewModelMapShowGenreCollector(collector))
    }
}
