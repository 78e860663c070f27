/*
 * Collector that maps each received Preferences to the spotlight show-logo flag and forwards it to
 * unsafeFlow, so an unset key reads as true.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap28Collector<T>(
        private val unsafeFlow: FlowCollector<Boolean>
) : FlowCollector<T> {
    /**
     * The cast throws ClassCastException for a non-Preferences value, and nothing is forwarded.
     */
    override suspend fun emit(value: T) {
        return unsafeFlow.emit(
                (value as Preferences).let { prefs: Preferences ->
                    prefs[SettingsDataStore.getSpotlightShowLogoKey()] ?: true
                }
        )
    }
}
