/*
 * Turns each Preferences snapshot from the upstream flow into the weather-on-homescreen flag,
 * emitting one Boolean per upstream value.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap19(private val upstream: Flow<Any?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { value ->
val prefs = value as Preferences
    // Comparing with true maps both a missing key and a stored false to false.
    collector.emit(prefs.get(SettingsDataStore.getWeatherShowOnHomescreenKey()) == true)
        }
    }
}
