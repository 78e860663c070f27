package com.talvinex.hegemonlauncher.viewmodel

/** Loads the show-plot setting from DataStore. */
internal class ShowPlotLoader(
    private val viewModel: SpotlightViewModel,
) {
    suspend fun load() {
        // Suspends until the flow completes, and each emission updates showPlot.
        viewModel.settingsDataStore.spotlightShowPlot.collect(ShowPlotCollector(viewModel))
    }
}
