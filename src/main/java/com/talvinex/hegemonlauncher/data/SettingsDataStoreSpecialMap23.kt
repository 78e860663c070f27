/*
 * Maps each upstream Preferences snapshot to the stored spotlight sort order string, emitting once
 * per upstream value.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap23(private val upstream: Flow<Any?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { value ->
val prefs = value as Preferences
    // A missing key is emitted as an empty string, not as a sort order.
    collector.emit(prefs.get(SettingsDataStore.getSpotlightSortOrderKey()) ?: "")
        }
    }
}
