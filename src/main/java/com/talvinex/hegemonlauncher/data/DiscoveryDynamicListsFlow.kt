/*
 * Republishes the stored discovery dynamic lists string set from each preferences snapshot as a
 * flow of its own.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class DiscoveryDynamicListsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        // There is one emission per upstream snapshot, even if the set is unchanged, and an absent
        // key gives an empty set instead of null.
        upstream.collect { prefs ->
            collector.emit(prefs[SettingsDataStore.discoveryDynamicListsKey] ?: emptySet())
        }
    }
}
