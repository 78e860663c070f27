package com.talvinex.hegemonlauncher.viewmodel

/** Loads the show-genre setting from DataStore. */
internal class ShowGenreLoader(
    private val viewModel: SpotlightViewModel,
) {
    suspend fun load() {
        // Suspends until the flow completes, and each emission updates showGenre.
        viewModel.settingsDataStore.spotlightShowGenre.collect(ShowGenreCollector(viewModel))
    }
}
