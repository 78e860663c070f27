/*
 * Collector that reads the getFanartApiKeyKey entry from each received Preferences and forwards
 * it, possibly null, to unsafeFlow.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap26Collector<T>(
        private val unsafeFlow: FlowCollector<String?>
) : FlowCollector<T> {
    /**
     * The cast fails with ClassCastException for any non-Preferences value.
     */
    override suspend fun emit(value: T) {
        return unsafeFlow.emit(
                (value as Preferences).let { prefs: Preferences ->
                    prefs[SettingsDataStore.getFanartApiKeyKey()]
                }
        )
    }
}
