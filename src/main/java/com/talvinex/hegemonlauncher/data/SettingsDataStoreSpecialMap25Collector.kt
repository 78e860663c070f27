/*
 * Collector that reads the spotlight cycle time from each received Preferences and forwards it to
 * unsafeFlow, using 15 when the key is unset.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap25Collector<T>(
        private val unsafeFlow: FlowCollector<Long>
) : FlowCollector<T> {
    /**
     * A non-Preferences value throws ClassCastException before anything is forwarded.
     */
    override suspend fun emit(value: T) {
        return unsafeFlow.emit(
                (value as Preferences).let { prefs: Preferences ->
                    prefs[SettingsDataStore.getSpotlightCycleTimeKey()] ?: 15L
                }
        )
    }
}
