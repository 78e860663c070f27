package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Combines three settings flows; on every change each row is passed to
 * [rowContentCache] and then all rows are reloaded.
 */
private suspend fun ContentRowViewModel.observeSettingsFlows() {
    // combine emits only after every flow has emitted once, and distinctUntilChanged stops
    // repeated values of one setting from reloading.
    combine(
        settingsDataStore.pirateBay.distinctUntilChanged(),
        settingsDataStore.EZTVEnabled.distinctUntilChanged(),
        settingsDataStore.AnimeToshoEnabled.distinctUntilChanged(),
    ) { pirateBay, eztv, anime ->
        Triple(pirateBay, eztv, anime)
    }.collect {
        intent {
            // A failed invalidation is ignored so the remaining rows and the reload still run.
            state.rows.forEach { row ->
                try { rowContentCache.invalidateRow(row.id) } catch (e: Exception) {}
            }
            loadAllRowsContent()
        }
    }
}
