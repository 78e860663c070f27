/*
 * Collector that maps each received Preferences to the 24-hour time format flag and forwards it to
 * unsafeFlow, so an unset key reads as false.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap3Collector<T>(
        private val unsafeFlow: FlowCollector<Boolean>
) : FlowCollector<T> {
    /**
     * The cast throws ClassCastException for a non-Preferences value, and nothing is forwarded.
     */
    override suspend fun emit(value: T) {
        return unsafeFlow.emit(
                (value as Preferences).let { prefs: Preferences ->
                    prefs[SettingsDataStore.getTimeFormat24hKey()] ?: false
                }
        )
    }
}
