/*
 * Writes each cycle-time value collected from the settings flow into the view model's spotlight
 * settings state.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/** Collects cycle-time changes from DataStore. */
internal class CycleTimeCollector(
    private val viewModel: SpotlightViewModel,
) : FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        // Zero or negative values, such as -5, become 15, and copy leaves the other fields
        // unchanged.
        viewModel._spotlightSettings.value = viewModel._spotlightSettings.value.copy(
            cycleTime = if (value <= 0) 15L else value,
        )
        AppLogger.d("SpotlightVM") { "  -> after cycleTime: ${viewModel._spotlightSettings.value}" }
    }
}
