/*
 * Mirrors each show-logo flag emitted by the settings flow into the view model's spotlight
 * settings state.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/** Collects show-logo changes from DataStore. */
internal class ShowLogoCollector(
    private val viewModel: SpotlightViewModel,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        viewModel._spotlightSettings.value = viewModel._spotlightSettings.value.copy(showLogo = value)
        // This log runs after the write, so the printed settings already hold the new flag.
        AppLogger.d("SpotlightVM") { "  -> after showLogo: ${viewModel._spotlightSettings.value}" }
    }
}
