package com.talvinex.hegemonlauncher.viewmodel

/** Loads the show-cast setting from DataStore. */
internal class ShowCastLoader(
    private val viewModel: SpotlightViewModel,
) {
    suspend fun load() {
        // Suspends until the flow completes, and each emission updates showCast.
        viewModel.settingsDataStore.spotlightShowCast.collect(ShowCastCollector(viewModel))
    }
}
