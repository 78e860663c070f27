/*
 * Turns each sort-order string from the settings flow into a SortOrder and stores it in the
 * spotlight settings. An empty or unparseable string falls back to RANDOM, and RANDOM is written
 * back to storage.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/** Collects sort-order changes from DataStore. */
internal class SortOrderCollector(
    private val viewModel: SpotlightViewModel,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        AppLogger.d("SpotlightVM") { "spotlightSortOrder collected: '$value'" }
        val sortOrder = try {
            // valueOf accepts only an exact enum constant name, and any other text throws and
            // lands in the catch.
            if (value.isNotEmpty()) SpotlightViewModel.SortOrder.valueOf(value).also {
                AppLogger.d("SpotlightVM") { "  -> parsed sortOrder: $it" }
            }
            else SpotlightViewModel.SortOrder.RANDOM.also {
                // Saving RANDOM replaces the empty stored value with the default.
                viewModel.settingsDataStore.setSpotlightSortOrder("RANDOM")
            }
        } catch (e: Exception) {
            AppLogger.e("SpotlightVM") { "Failed to parse sortOrder '$value', fallback to RANDOM" }
            SpotlightViewModel.SortOrder.RANDOM.also {
                viewModel.settingsDataStore.setSpotlightSortOrder("RANDOM")
            }
        }
        AppLogger.d("SpotlightVM") { "  -> before sortOrder: ${viewModel._spotlightSettings.value.sortOrder}" }
        // Only sortOrder changes here, and the before and after logs bracket this write.
        viewModel._spotlightSettings.value = viewModel._spotlightSettings.value.copy(
            sortOrder = sortOrder,
        )
        AppLogger.d("SpotlightVM") { "  -> sortOrder set to: $sortOrder" }
        AppLogger.d("SpotlightVM") { "  -> after sortOrder: ${viewModel._spotlightSettings.value.sortOrder}" }
    }
}
