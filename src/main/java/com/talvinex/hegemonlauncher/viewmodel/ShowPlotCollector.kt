/*
 * Mirrors each show-plot flag emitted by the settings flow into the view model's spotlight
 * settings state.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/** Collects show-plot changes from DataStore. */
internal class ShowPlotCollector(
    private val viewModel: SpotlightViewModel,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        viewModel._spotlightSettings.value = viewModel._spotlightSettings.value.copy(showPlot = value)
        // This log comes after the assignment, so it prints settings with the new flag.
        AppLogger.d("SpotlightVM") { "  -> after showPlot: ${viewModel._spotlightSettings.value}" }
    }
}
