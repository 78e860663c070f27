/*
 * Emits FetchComplete to the collector, then records spotlight_data as initialized with
 * FirstTimeInitializationManager, logging success or failure.
 */
package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2
import com.talvinex.hegemonlauncher.ui.components.initialization.FirstTimeInitializationManager
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun SpotlightViewModel.emitSpotlightInit(collector: g_2<SpotlightAction>) {
    // Sent first, so it goes out even if marking fails.
    collector.c(SpotlightAction.FetchComplete())
    try {
        FirstTimeInitializationManager.getInstance(getApplication()).markComponentInitialized(
            "spotlight_data"
        )
        AppLogger.d("SpotlightViewModel", "Marked spotlight_data as initialized")
    } catch (e: Exception) {
        // Marking errors are logged, not rethrown.
        AppLogger.e("SpotlightViewModel", "Failed to mark spotlight_data as initialized: ${e.message}")
    }
}
