package com.talvinex.hegemonlauncher.viewmodel

/** Loads the show-logo setting from DataStore. */
internal class ShowLogoLoader(
    private val viewModel: SpotlightViewModel,
) {
    suspend fun load() {
        // Suspends until the flow completes, and each emission updates showLogo.
        viewModel.settingsDataStore.spotlightShowLogo.collect(ShowLogoCollector(viewModel))
    }
}
