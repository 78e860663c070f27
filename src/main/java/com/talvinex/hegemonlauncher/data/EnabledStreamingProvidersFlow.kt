/*
 * Maps each preferences snapshot to the set of enabled streaming providers, and emits an empty set
 * whenever the key is absent.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EnabledStreamingProvidersFlow(
    private val upstream: Flow<Preferences>
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        // Emits once per upstream snapshot, so repeated identical sets are not filtered out.
        upstream.collect { prefs ->
            collector.emit(prefs[SettingsDataStore.enabledStreamingProvidersKey] ?: emptySet())
        }
    }
}
