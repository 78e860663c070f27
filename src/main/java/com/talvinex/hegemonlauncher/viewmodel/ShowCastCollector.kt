/*
 * Mirrors each show-cast flag emitted by the settings flow into the view model's spotlight
 * settings state.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/** Collects show-cast changes from DataStore. */
internal class ShowCastCollector(
    private val viewModel: SpotlightViewModel,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        viewModel._spotlightSettings.value = viewModel._spotlightSettings.value.copy(showCast = value)
        // This log runs after the write, so the printed settings already contain the new flag.
        AppLogger.d("SpotlightVM") { "  -> after showCast: ${viewModel._spotlightSettings.value}" }
    }
}
