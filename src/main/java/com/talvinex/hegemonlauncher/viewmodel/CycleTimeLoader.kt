package com.talvinex.hegemonlauncher.viewmodel

/** Loads the cycle-time setting from DataStore. */
internal class CycleTimeLoader(
    private val viewModel: SpotlightViewModel,
) {
    suspend fun load() {
        // Suspends until the flow completes, and each emission updates cycleTimeSeconds.
        viewModel.settingsDataStore.spotlightCycleTime.collect(CycleTimeCollector(viewModel))
    }
}
