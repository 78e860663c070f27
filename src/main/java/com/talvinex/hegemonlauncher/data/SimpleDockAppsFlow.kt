/*
 * Splits the stored comma-separated dock app value into a list, emitting a new list for every
 * upstream preferences snapshot.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Entries of the comma-separated simple dock apps value, blank entries dropped. */
internal class SimpleDockAppsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        // Entries are not trimmed: an unset key gives "" and then an empty list, while "a,,b, "
        // splits to [a, "", b, " "] and filters to [a, b].
        upstream.collect { prefs ->
            collector.emit(
                (prefs[SettingsDataStore.simpleDockAppsKey] ?: "")
                    .split(',')
                    .filter { it.isNotBlank() },
            )
        }
    }
}
