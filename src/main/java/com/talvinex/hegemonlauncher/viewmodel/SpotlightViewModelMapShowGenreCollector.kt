package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class SpotlightViewModelMapShowGenreCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<SpotlightViewModel.SpotlightSettings> {
    override suspend fun emit(value: SpotlightViewModel.SpotlightSettings) {
        // A change to any other settings field can repeat the same showGenre value downstream.
        downstream.emit(value.showGenre)
    }
}
