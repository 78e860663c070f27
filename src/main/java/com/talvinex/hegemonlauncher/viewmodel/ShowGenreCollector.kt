/*
 * Copies each show-genre flag emitted by the settings flow into the view model's spotlight
 * settings, changing no other field.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/** Collects show-genre changes from DataStore. */
internal class ShowGenreCollector(
    private val viewModel: SpotlightViewModel,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        viewModel._spotlightSettings.value = viewModel._spotlightSettings.value.copy(showGenre = value)
        // This log follows the assignment, so it shows the settings with the updated showGenre
        // value.
        AppLogger.d("SpotlightVM") { "  -> after showGenre: ${viewModel._spotlightSettings.value}" }
    }
}
