/*
 * Maps each Preferences snapshot from the upstream flow to the stored set of list prefixes,
 * emitting once per upstream value.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsDataStoreSpecialMap2(private val upstream: Flow<Any?>) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect { value ->
val prefs = value as Preferences
    // A missing key yields an empty set, so collectors never receive null.
    collector.emit(prefs.get(SettingsDataStore.getHegemonListPrefixesKey()) ?: emptySet())
        }
    }
}
