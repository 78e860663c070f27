/*
 * Maps each upstream Preferences snapshot to the stored apps sort order string, emitting once per
 * upstream value.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap24(private val upstream: Flow<Any?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { value ->
val prefs = value as Preferences
    // With no stored value the sort order falls back to "alpha", unlike the spotlight order's
    // empty string.
    collector.emit(prefs.get(SettingsDataStore.getAppsSortOrderKey()) ?: "alpha")
        }
    }
}
