/*
 * Maps each upstream Preferences snapshot to the stored spotlight service type string, emitting
 * once per upstream value.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap22(private val upstream: Flow<Any?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { value ->
val prefs = value as Preferences
    // A missing key is emitted as an empty string rather than null.
    collector.emit(prefs.get(SettingsDataStore.getSpotlightServiceTypeKey()) ?: "")
        }
    }
}
