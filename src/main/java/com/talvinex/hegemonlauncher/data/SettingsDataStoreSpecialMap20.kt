/*
 * Maps each upstream Preferences snapshot to the stored default streaming provider value, passed
 * on without a type.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap20(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { value ->
val prefs = value as Preferences
    // No fallback is applied, so a missing key is emitted as null.
    collector.emit(prefs.get(SettingsDataStore.getDefaultStreamingProviderKey()))
        }
    }
}
