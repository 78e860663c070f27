package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/** Loads the spotlight sort order from DataStore with a fallback default. */
internal class SortOrderLoader(
    private val viewModel: SpotlightViewModel,
) {
    suspend fun load() {
        AppLogger.d("SpotlightVM") { "Loading spotlightSortOrder from DataStore (Flow)" }
        // collect returns only when the flow completes, so load() stays suspended while changes
        // keep arriving.
        viewModel.settingsDataStore.spotlightSortOrder.collect(SortOrderCollector(viewModel))
    }
}
